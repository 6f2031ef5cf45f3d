/*
 * Three fixed integer arrays holding five, seven and ten values, exposed as public static fields
 * whose element order is kept as declared.
 */
package app.lobby;

public abstract class ThemeAttrs {
    public static final int[] stateAttrs = { 16843173, 16843551, 16844359, 2130903084, 2130903624 };
    public static final int[] tileAttrs = { 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532 };
    public static final int[] buttonAttrs = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903524, 2130903533, 2130903534, 2130903535, 2130904178 };
}
