/*
 * Keeps one TCP socket and its two streams, which Connect opens and Disconnect closes, and sends
 * and reads text over them. Messages go out as bytes, and replies are read until a carriage return
 * ends them, so each send is expected to be followed by one receive. A closed socket counts as no
 * connection, so Connect may open a new one after Disconnect.
 */
package communication;

import infrastructure.CommunicationCustomException;
import infrastructure.LoggingManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.log4j.Logger;

public class Communication implements ICommunication {
	/**
	 * Null until the first Connect; after Disconnect it stays set but closed, which Connect and
	 * SendMessage treat as no connection.
	 */
	Socket myClientConnection;
	InputStream myInputStream;
	OutputStream myOutputStream;	
 
	// the log4j logger
	Logger logger;
	
	public Communication() {
		logger=LoggingManager.CreateLogger(Communication.class);
	}

	public boolean Connect(String ipaddress,String port) throws Exception, CommunicationCustomException {
		logger.info("Connecting");
		int _port;
		try{
			// A non-numeric port becomes a CommunicationCustomException; a number outside 0 to
			// 65535 makes the Socket constructor throw IllegalArgumentException instead.
			_port=Integer.parseInt(port);
		}catch (NumberFormatException ex){
			throw new CommunicationCustomException("Error. Port is not in a correct format.");
		}
		
		if(myClientConnection == null || myClientConnection.isClosed()){
			myClientConnection = new Socket(ipaddress, _port);
			myInputStream = myClientConnection.getInputStream();
			myOutputStream = myClientConnection.getOutputStream();
			
			return myClientConnection.isConnected();
		
		} else {
			throw new CommunicationCustomException(String.format("Connection is already established with server %s",
					myClientConnection.getInetAddress().getHostAddress()));
		}
	}
 
	public void Disconnect() throws IOException, CommunicationCustomException {
		logger.info("Disconnecting");
		
		if(myClientConnection==null){
			throw new CommunicationCustomException("Communication has not been created yet.");
		}else if(myClientConnection.isClosed()){
			throw new CommunicationCustomException("Communication is already closed.");
		}else{
			// Streams are closed before the socket, and the fields keep referring to the closed
			// objects.
			myOutputStream.close();
			myInputStream.close();
			myClientConnection.close();
		}
		
				
	}
 
	public void SendMessage(String message) throws Exception {
		if(myClientConnection!=null && !myClientConnection.isClosed()){
			// Encodes with the platform default charset, the same one ReceiveMessage uses to
			// decode the reply.
			send(message.getBytes());
		}else{
			throw new CommunicationCustomException("Error. There is no connection available or connection has been lost.");
		}
		
	}
 
	public String ReceiveMessage() throws IOException, CommunicationCustomException {		 
		return new String(receive()); 
	}
	
	/**
	 * Reads until the reply ends with the carriage return that ends each message, so a reply that
	 * comes in several packets is read whole and holds only the bytes read.
	 */
	private byte[] receive() throws IOException, CommunicationCustomException {
		logger.info("Reading bytes");
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte [] buffer;
		int result;
		do {
			int bytesAvailable= myInputStream.available();
			//use a 100 byte buffer when no bytes are reported as available yet.
			if (bytesAvailable == 0) bytesAvailable = 100; 		
			buffer = new byte[bytesAvailable];
			// Blocks until at least one byte arrives or the stream ends.
			result= myInputStream.read(buffer);
			if (result == -1) {
				// the server closed the connection
				myClientConnection.close();
				throw new CommunicationCustomException("Error. There is no connection available or connection has been lost.");
			}
			reply.write(buffer, 0, result);
		} while (buffer[result - 1] != '\r');
		return reply.toByteArray();
	}
	private void send(byte[] message) throws Exception
	{
		logger.info("Writting bytes");
		myOutputStream.write(message);
		myOutputStream.flush();		
	}
}
