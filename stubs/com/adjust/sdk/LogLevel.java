/* Stand-in for the Adjust SDK's LogLevel: no Adjust here; the log levels a config can carry. */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPPRESS
}
