/*
 * Carries an error code, a message and, when built from an exception, that exception's printed
 * stack trace as text.
 */
package com.synotor.myfreecash.models;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public class AppError {

  public static final int NO_INTERNET_CONNECTION = -132;
  private int erorCode;
  private String errorMessage;
  private String stackTrace;

  public AppError(int erorCode, String errorMessage) {
    this.erorCode     = erorCode;
    this.errorMessage = errorMessage;
  }

  public AppError(Exception e) {
    this.errorMessage = e.getMessage();
    // The trace is printed into a StringWriter so it can be kept and returned as a string.
    StringWriter sw = new StringWriter();
    PrintWriter errors = new PrintWriter(sw);
    e.printStackTrace(errors);
    stackTrace = sw.toString();
    // The code defaults to -1. It becomes NO_INTERNET_CONNECTION only when the exception's direct
    // cause is an UnknownHostException, so an UnknownHostException passed in directly keeps -1.
    erorCode = -1;
    if (e.getCause() instanceof UnknownHostException) {
      erorCode = NO_INTERNET_CONNECTION;
    }
  }

  public boolean isNoInternetConnectionError() {
    return this.erorCode == NO_INTERNET_CONNECTION;
  }

  public int getErorCode() {
    return erorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public String getStackTrace() {
    return stackTrace;
  }

}
