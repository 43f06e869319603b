/*
 * Pairs a title with an optional action, so items can be compared by title and their action run
 * later.
 */
package com.synotor.myfreecash.models;

public class AddItemRunnable {

  private Runnable runnable;

  private String title;

  public AddItemRunnable(String title, Runnable runnable) {
    this.runnable = runnable;
    this.title = title;
  }

  /**
   * Equality compares only titles and also accepts a bare String, so item.equals("Title") is true
   * when the titles match. A null title is never equal to anything.
   */
  @Override public boolean equals(Object obj) {
    if (obj instanceof String) {
      String otherTitle = (String) obj;
      if (title != null) {
        return title.equals(otherTitle);
      }
    }

    if (obj instanceof AddItemRunnable) {
      if (title != null) {
        String otherTitle = ((AddItemRunnable) obj).title;
        return title.equals(otherTitle);
      }
    }

    return false;
  }

  /**
   * Does nothing when no runnable was given.
   */
  public void run() {
    if (runnable != null) {
      runnable.run();
    }
  }
}
