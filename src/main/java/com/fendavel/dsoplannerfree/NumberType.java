/*
 * Maps a boxed Number to the constant for its concrete class, and converts a double back into that
 * class, so values computed as doubles can be handed back in the caller's number type.
 */
package com.fendavel.dsoplannerfree;

import java.math.BigDecimal;

enum NumberType {
    LONG,
    DOUBLE,
    INTEGER,
    FLOAT,
    SHORT,
    BYTE,
    BIG_DECIMAL;

    /**
     * Classes are tested in declaration order. Any other Number subclass, such as BigInteger,
     * throws IllegalArgumentException naming its class, and a null value fails at getClass.
     */
    public static NumberType fromNumber(Number value) {
        if (value instanceof Long) {
            return LONG;
        } else if (value instanceof Double) {
            return DOUBLE;
        } else if (value instanceof Integer) {
            return INTEGER;
        } else if (value instanceof Float) {
            return FLOAT;
        } else if (value instanceof Short) {
            return SHORT;
        } else if (value instanceof Byte) {
            return BYTE;
        } else if (value instanceof BigDecimal) {
            return BIG_DECIMAL;
        }
        throw new IllegalArgumentException(RangeSeekBar.MSG_UNSUPPORTED_TYPE + value.getClass().getName() + RangeSeekBar.MSG_UNSUPPORTED_TYPE_SUFFIX);
    }
    /**
     * Integral cases cast, truncating toward zero, so 2.9 becomes 2. SHORT and BYTE wrap, so 200.0
     * as BYTE gives -56.
     */
    public Number convert(double number) {
        switch (this) {
            case LONG: return (long)number;
            case DOUBLE: return number;
            case INTEGER: return (int)number;
            case FLOAT: return (float)number;
            case SHORT: return (short)number;
            case BYTE: return (byte)number;
            case BIG_DECIMAL: return BigDecimal.valueOf(number);
        }
        throw new InstantiationError(RangeSeekBar.MSG_UNEXPECTED_TYPE + this + RangeSeekBar.MSG_UNEXPECTED_TYPE_SUFFIX);
    }
};
