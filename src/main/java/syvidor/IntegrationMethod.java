/*
 * Names six integration methods, each carrying a distinct byte code from 1 to 6.
 */
package syvidor;

public enum IntegrationMethod {
    SIMPLE((byte) 1), SIMPLE_MT((byte) 2), COMPLEX1((byte) 3),
    COMPLEX1_MT((byte) 4), COMPLEX2((byte) 5), COMPLEX2_MT((byte) 6);
    public final byte code;

    IntegrationMethod(byte code) {
        this.code = code;
    }
}
