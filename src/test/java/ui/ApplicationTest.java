package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

import communication.Communication;

/**
 * Runs the client as a user would: the lines typed go to System.in, and what it prints is read from
 * System.out.
 */
public class ApplicationTest {

	@Test
	public void HelpUnknownCommandAndQuit() {
		// The unknown command hello prints the help text too.
		String out = Run("help\nhello\nQUIT\nhelp\n");
		assertTrue(out.startsWith("Welcome to EchoClient DLY. Version 1.0."));
		assertTrue(out.contains("This is your EchoClient application."));
		assertTrue(out.contains(String.format("Unknown Command%nThe following are the commands available:")));
		// quit ends the loop: the help typed after it is not run
		assertEquals(2, Count(out, "The following are the commands available:"));
		assertTrue(out.endsWith(String.format("EchoClient>Bye%n")));
	}

	@Test
	public void ErrorsWithoutServer() throws IOException {
		int port;
		// Port 0 picks a free port; closing it at once leaves nothing listening there, so the
		// later connect is refused.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		String out = Run("connect 127.0.0.1\nsend\ndisconnect now\nconnect 127.0.0.1 abc\nconnect 127.0.0.1 70000\n"
				+ "connect 127.0.0.1 " + port + "\nsend hi\ndisconnect\n");
		// The three come from connect without a port, send without text and disconnect with an
		// argument.
		assertEquals(3, Count(out, "Incorrect amount of parameters"));
		assertTrue(out.contains("Error. Port is not in a correct format."));
		assertTrue(out.contains("Invalid Port Value port out of range:70000"));
		assertTrue(out.contains("Connection can not be established: Connection refused"));
		assertTrue(out.contains("Error. There is no connection available or connection has been lost."));
		assertTrue(out.contains("Communication has not been created yet."));
		// the end of the input ends the loop
		assertTrue(out.endsWith(String.format("EchoClient>Bye%n")));
	}

	@Test
	public void LogLevel() {
		String out = Run("loglevel\nloglevel DEBUG\nloglevel nonsense\nloglevel a b\n");
		assertTrue(out.contains("Log Level INFO"));
		// a name log4j does not know leaves the level as it was
		assertEquals(2, Count(out, "New Log Level is DEBUG"));
		assertTrue(out.contains("Incorrect amount of parameters"));
		assertEquals(Level.DEBUG, Logger.getLogger(Communication.class).getLevel());
	}

	@Test(timeout = 10000)
	public void ConnectSendAndDisconnect() throws Exception {
		// Opened before the peer thread starts, so the client's first connect finds a listener.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		int port = server.getLocalPort();
		AtomicInteger ended = new AtomicInteger();
		// an echo peer for three clients, one after the other: a greeting in two packets, then every
		// byte back; it ends the second client's connection itself after reading one message
		Thread peer = new Thread(() -> {
			try (ServerSocket listener = server) {
				for (int client = 0; client < 3; client++) {
					try (Socket socket = listener.accept()) {
						OutputStream output = socket.getOutputStream();
						output.write("Hello ".getBytes());
						// The pause splits the greeting, so the client must keep reading up to the
						// carriage return.
						Thread.sleep(200);
						output.write("from peer\r".getBytes());
						InputStream input = socket.getInputStream();
						byte[] buffer = new byte[1024];
						for (int count; (count = input.read(buffer)) != -1 && client != 1;) {
							output.write(buffer, 0, count);
						}
						ended.incrementAndGet();
					}
				}
			} catch (IOException | InterruptedException ex) {
				// the count of ended clients tells
			}
		});
		peer.start();
		String connect = "connect 127.0.0.1 " + port + "\n";
		// Peer client 0 gets the first send and two disconnects, client 1 is closed by the peer
		// after bye, and client 2 ends with quit.
		String out = Run(connect + "send hello  world\n" + connect + "disconnect\ndisconnect\n" + connect + "send bye\n" + connect
				+ "quit\n");
		// Waiting for the peer makes the count of ended clients final before it is checked.
		peer.join();
		assertTrue(out.contains(String.format("Connected to server 127.0.0.1 in port %d%nHello from peer", port)));
		// the greeting and the echo are read whole, with nothing after them
		assertEquals(3, Count(out, "Hello from peer\r"));
		// The double space must come back as typed, with the peer's carriage return.
		assertTrue(out.contains(String.format("Message received: hello  world\r%n")));
		// the peer's close is reported, and a new connect is let through
		assertEquals(1, Count(out, "Error. There is no connection available or connection has been lost."));
		assertTrue(out.contains("Connection is already established with server 127.0.0.1"));
		assertTrue(out.contains(String.format("Disconnected%n")));
		assertTrue(out.contains("Communication is already closed."));
		// every connection ended: by disconnect, by the peer and by quit
		assertEquals(3, ended.get());
	}

	private static String Run(String typed) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try {
			Application.main(new String[0]);
		} finally {
			// Restored even when main throws, so later tests print to the real console.
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	private static int Count(String text, String part) {
		// The limit -1 keeps trailing empty strings, so a match at the very end still counts: "ab
		// ab" split on "ab" gives three pieces, two matches.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}
}
