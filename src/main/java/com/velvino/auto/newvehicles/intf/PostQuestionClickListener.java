/*
 * Callback that carries the text of a question the user wants posted.
 */
package com.velvino.auto.newvehicles.intf;

public interface PostQuestionClickListener {
    public void onPostQuestionClicked(String question);
}
