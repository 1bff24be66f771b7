// Stand-in for the tutoring service's HTTP API: orders, evaluations, class times and the teacher's usable time.
package stubserver;

class OrderRoutes {

    static void register(TutorServer s) {
    }
}
