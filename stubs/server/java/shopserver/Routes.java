/*
 * Part of the shop server's replacement: registers each group of routes.
 */
package shopserver;

class Routes {

    static void registerAll() {
        AccountRoutes.register();
        PayRoutes.register();
        KindRoutes.register();
        CartRoutes.register();
        MineRoutes.register();
        OrderRoutes.register();
        RefundRoutes.register();
        HomeRoutes.register();
        DetailRoutes.register();
        MoneyRoutes.register();
        InviteRoutes.register();
    }
}
