package stub.server;

/**
 * A group of actions of the backend stand-in (one class per group). It registers its handlers
 * by host and path with {@link BackendStub#route(String, String, Handler)}.
 */
public interface ActionGroup {

	void register(BackendStub stub);
}
