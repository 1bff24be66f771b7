// Stand-in for the tutoring service's HTTP API: the teacher's wallet and payouts.
package stubserver;

class WalletRoutes {

    static void register(TutorServer s) {
    }
}
