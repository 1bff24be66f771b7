// Stand-in for the tutoring service's HTTP API: album photos and the profile pages' extra calls.
package stubserver;

class ProfileRoutes {

    static void register(TutorServer s) {
    }
}
