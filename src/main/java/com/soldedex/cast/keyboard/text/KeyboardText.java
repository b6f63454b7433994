/*
 * Holds one keyboard text string, fixed at construction.
 */
package com.soldedex.cast.keyboard.text;

public class KeyboardText {
    private String text;

    public KeyboardText(String text) {
        this.text = text;
    }
    public String getText(){
        return text;
    }
}
