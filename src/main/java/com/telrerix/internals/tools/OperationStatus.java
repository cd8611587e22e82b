/*
 * Names three states an operation can report: succeeded, failed or still running.
 */
package com.telrerix.internals.tools;

public enum OperationStatus {

    SUCCESS,
    ERROR,
    IN_PROGRESS

}
