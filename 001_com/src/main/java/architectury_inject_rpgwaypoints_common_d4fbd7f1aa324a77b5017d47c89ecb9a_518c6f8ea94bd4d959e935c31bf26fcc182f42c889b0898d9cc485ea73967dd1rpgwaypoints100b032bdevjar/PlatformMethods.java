/*
 * Reports which mod loader this build runs on by always returning the fixed string forge.
 */
package architectury_inject_rpgwaypoints_common_d4fbd7f1aa324a77b5017d47c89ecb9a_518c6f8ea94bd4d959e935c31bf26fcc182f42c889b0898d9cc485ea73967dd1rpgwaypoints100b032bdevjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "forge";
    }
}
