/*
 * Part of the shop server's replacement: registers each group of routes.
 */
package shopserver;

class Routes {

    static void registerAll() {
        AccountRoutes.register();
        PayRoutes.register();
        HomeRoutes.register();
        DetailRoutes.register();
    }
}
