/*
 * No fields or methods, so each instance differs only by its type.
 */
package com.brivanix.browser.state;

public class PageLoadStarted {
}
