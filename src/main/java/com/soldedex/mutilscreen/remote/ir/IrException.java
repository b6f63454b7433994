package com.soldedex.mutilscreen.remote.ir;

/**
 * Thrown by the IrClient send methods when sendCommand fails. It carries only a message, with no
 * cause attached.
 */
public class IrException extends Exception {
	
	private static final long serialVersionUID = 4290524516293420000L;

	/**
     * Constructs a new {@code IrException} with the current stack trace and the
     * specified detail message.
     *
     * @param detailMessage
     *            the detail message for this exception.
     */
    public IrException(String detailMessage) {
        super(detailMessage);
    }
}
