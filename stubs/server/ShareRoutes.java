/*
 * Part of the backend stand-in (see AgencyServer.java): the interfaces of share and invite (friends total, friends and their details).
 */
class ShareRoutes extends AgencyServer {

    static void add() {
    }
}
