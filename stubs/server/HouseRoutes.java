/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of houses (project list, detail and its pages, consultants, commission rules, short links).
 */
class HouseRoutes extends AgencyServer {

    static void add() {
    }
}
