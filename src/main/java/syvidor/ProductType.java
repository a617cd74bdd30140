/*
 * Lists the licensable product editions, each with a name key and a numeric ID, and classifies
 * them by generation and seat type. Every constant falls in exactly one generation and exactly one
 * seat type, and upgrade editions count as generation 4.
 */
package syvidor;

public enum ProductType {
    SYVIDOR_1_SINGLE_USER("AstroGrav1SingleUser", 300036427),
    SYVIDOR_1_MULTI_USER("AstroGrav1MultiUser", 300037534),
    SYVIDOR_4_SINGLE_USER("AstroGrav4SingleUser", 300537786),
    SYVIDOR_4_MULTI_USER("AstroGrav4MultiUser", 300537787),
    SYVIDOR_4_SINGLE_USER_UPGRADE("AstroGrav4SingleUserUpgrade", 300537788),
    SYVIDOR_4_MULTI_USER_UPGRADE("AstroGrav4MultiUserUpgrade", 300537789);

    public String nameKey;
    int productID;

    private ProductType(String nameKey, int productID) {
        this.nameKey = nameKey;
        this.productID = productID;
    }

    public final boolean isSyviDor1() {
        return this == SYVIDOR_1_SINGLE_USER || this == SYVIDOR_1_MULTI_USER;
    }

    public final boolean isSyviDor4() {
        return this == SYVIDOR_4_SINGLE_USER || this == SYVIDOR_4_MULTI_USER || this == SYVIDOR_4_SINGLE_USER_UPGRADE || this == SYVIDOR_4_MULTI_USER_UPGRADE;
    }

    /**
     * Upgrades keep the seat type of their base edition, so this and isMultiUser split all six
     * constants between them.
     */
    public final boolean isSingleUser() {
        return this == SYVIDOR_1_SINGLE_USER || this == SYVIDOR_4_SINGLE_USER || this == SYVIDOR_4_SINGLE_USER_UPGRADE;
    }

    public final boolean isMultiUser() {
        return this == SYVIDOR_1_MULTI_USER || this == SYVIDOR_4_MULTI_USER || this == SYVIDOR_4_MULTI_USER_UPGRADE;
    }
}
