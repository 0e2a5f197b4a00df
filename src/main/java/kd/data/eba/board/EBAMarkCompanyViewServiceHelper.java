/*
 * Declares one static, argument-free loaddata method whose body is empty.
 */
package kd.data.eba.board;

public class EBAMarkCompanyViewServiceHelper {

    public static void loaddata() {
    }
}
