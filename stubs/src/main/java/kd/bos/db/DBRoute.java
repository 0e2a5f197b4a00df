package kd.bos.db;

/** Stand-in for the host's database route: every route leads to the one H2 store. */
public class DBRoute {
    public static DBRoute of(String name) {
        return new DBRoute();
    }
}
