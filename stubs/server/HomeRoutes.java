/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of the home tab and information (banners, notices, project news, rules, group buying).
 */
class HomeRoutes extends AgencyServer {

    static void add() {
    }
}
