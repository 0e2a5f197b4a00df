/*
 * Enumerates period selections, each tagged with a byte code from 0 to 10 in declaration order.
 * getEnum maps a Byte or a numeric string back to a constant through a switch that mirrors those
 * codes, so a new constant also needs a new case there.
 */
package kd.data.eba.enums;

public enum EBAPerEnum {

    YEAR19_ONE((byte) 0),

    YEAR19_MID((byte) 1),

    YEAR19_THREE((byte) 2),

    YEAR19_END((byte) 3),

    YEAR20_ONE((byte) 4),

    YEAR20_MID((byte) 5),

    YEAR20_THREE((byte) 6),

    YEAR20_END((byte) 7),

    YEAR21_ONE((byte) 8),

    YEAR19_21_FQ((byte) 9),

    CUSTOM((byte) 10);

    private byte code;


    EBAPerEnum(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    /**
     * Widens the byte code to int, e.g. CUSTOM gives 10.
     */
    public int getIntCode(){
        return getCode();
    }

    public static EBAPerEnum getEnum(Byte code) {
        if (code == null) {
            return null;
        }
        switch (code) {
            case 0:
                return YEAR19_ONE;
            case 1:
                return YEAR19_MID;
            case 2:
                return YEAR19_THREE;
            case 3:
                return YEAR19_END;
            case 4:
                return YEAR20_ONE;
            case 5:
                return YEAR20_MID;
            case 6:
                return YEAR20_THREE;
            case 7:
                return YEAR20_END;
            case 8:
                return YEAR21_ONE;
            case 9:
                return YEAR19_21_FQ;
            case 10:
                return CUSTOM;
            default:
                return null;
        }
    }

    /**
     * Instance method that ignores its own constant and delegates to the static Byte lookup.
     */
    public EBAPerEnum parse(Byte code){
        return getEnum(code);
    }

    /**
     * Byte.valueOf throws NumberFormatException for non-numeric text or values outside -128..127;
     * in-range numbers above 10, such as "11", fall through to null.
     */
    public static EBAPerEnum getEnum(String code){
        if (code == null) {
            return null;
        }
        return getEnum(Byte.valueOf(code));
    }
}
