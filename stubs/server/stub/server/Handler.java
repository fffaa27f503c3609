package stub.server;

/**
 * One action of the backend stand-in: computes the reply to one request.
 */
public interface Handler {

	Reply handle(Request request);
}
