// Stand-in for com.balysv.materialmenu's MaterialMenuDrawable: only its IconState, the icons MaterialMenuView can show.
package com.balysv.materialmenu;

public final class MaterialMenuDrawable {

    private MaterialMenuDrawable() {
    }

    public enum IconState {
        BURGER, ARROW, X
    }
}
