/*
 * Error payload: one Error with a title and an array of per-field ErrorMessage entries, each
 * naming a field and listing its messages.
 */
package com.dordarix.android.api.model;

public class ErrorResponse {

    private final Error error;

    public ErrorResponse(Error error) {
        this.error = error;
    }

    public Error getError() {
        return error;
    }

    public static class Error {

        private final String title;
        private final ErrorMessage[] messages;

        public Error(String title, ErrorMessage[] messages) {
            this.title = title;
            this.messages = messages;
        }

        public String getTitle() {
            return title;
        }

        public ErrorMessage[] getMessages() {
            // Returns the stored array itself, not a copy.
            return messages;
        }
    }

    public static class ErrorMessage {

        private final String fieldName;
        private final String[] messages;

        public ErrorMessage(String fieldName, String[] messages) {
            this.fieldName = fieldName;
            this.messages = messages;
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getMessages() {
            // Only the first message is returned; an empty array throws
            // ArrayIndexOutOfBoundsException and a null one throws NullPointerException.
            return messages[0];
        }
    }
}
