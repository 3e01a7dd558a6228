/*
 * Binds CommentActivity's views from the inflated layout: the base class's views first, then the
 * list, the input and the send button, whose debounced click calls onSendClick; reset clears the
 * same fields.
 */
package com.dordarix.android.presenter.comment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dordarix.android.R;
import com.dordarix.android.presenter.BaseActivity$$ViewInjector;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    BaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.comment_list, "field 'mRecyclerView'");
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.comment_input, "field 'mCommentInput'");
    target.mCommentInput = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.comment_send, "field 'mSendBtn' and method 'onSendClick'");
    target.mSendBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSendClick();
        }
      });
  }

  public static void reset(CommentActivity target) {
    // Clears only the fields; the send button keeps its listener.
    BaseActivity$$ViewInjector.reset(target);
    target.mRecyclerView = null;
    target.mCommentInput = null;
    target.mSendBtn = null;
  }
}
