package com.jalnero.fengyun.http.model.index;

/**
 * One interest of a category; its grid adapter (IndexAddInterestMyGridAdapter) is not written yet.
 */
public class IndexAddInterest {
}
