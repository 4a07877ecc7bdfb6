/*
 * Holds the command words that the console loop compares, after lowercasing, with the first token
 * of each input line.
 */
package application;

public final class Commands {
	public static final String CONNECT = "connect";
	public static final String DISCONNECT = "disconnect";
	public static final String SEND = "send";
	public static final String LOG_LEVEL = "loglevel";
	public static final String HELP = "help";
	public static final String QUIT = "quit";
	public static final String RECEIVE = "receive";

	private Commands() {
		
	}
}
