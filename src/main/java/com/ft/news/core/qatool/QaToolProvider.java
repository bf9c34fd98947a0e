/*
 * Lets a component offer a single call that shows the QA tool.
 */
package com.ft.news.core.qatool;

public interface QaToolProvider {

   void showQaTool();

}
