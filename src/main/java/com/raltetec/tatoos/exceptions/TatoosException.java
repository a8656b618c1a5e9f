/*
 * Checked application exception with a no-argument constructor and a message constructor.
 */
package com.raltetec.tatoos.exceptions;

public class TatoosException extends Exception {

    public TatoosException() {
    }

    public TatoosException(String message) {
        super(message);
    }
}
