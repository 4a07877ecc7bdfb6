/*
 * Runs an interactive console that reads one command per line from standard input, splits it into
 * tokens and dispatches on the first token to connect, send, disconnect, change the log level,
 * show help or quit. One Communication object serves the whole session, so connection state
 * carries over between commands. Each connect and each send waits for one reply from the server
 * before the next prompt. The loop ends on quit or end of input, and then any open connection is
 * closed.
 */
package ui;

import application.Commands;

import communication.Communication;
import communication.ICommunication;

import infrastructure.ExceptionHandler;
import infrastructure.LoggingManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class Application {

	public static void main(String[] args) {
		Logger logger=LoggingManager.CreateLogger(Application.class);	
		logger.info("Starting Application");
		
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		logger.debug("Input Stream Reader created");
		boolean quit = false;
		ICommunication communication;
		communication=new Communication();
		logger.debug("Communication Object created");
		Println("Welcome to EchoClient DLY. Version 1.0.");
		
		while (quit==false){
				logger.debug("EchoClient>");
				try {
					// Read the option entered by the user
				    Print("EchoClient>");
					String inputOption = input.readLine();		
					// end of input stream: leave the loop
					if (inputOption == null){
						quit=true;
						continue;
					}
					//Tokenize the command
			        String s[] = inputOption.trim().split("\\s");
			        if (s.length <= 0){
			        	continue;
			        } else {
			        	String command = s[0].toLowerCase();
			            logger.info(new StringBuilder("The following command was input ").append(command).toString());
			            //command Connect
			            
			            if(command.compareTo(Commands.CONNECT)==0){
			            	// Requires exactly an address and a port after the command.
			            	if (s.length!=3) {
			            		Println("Incorrect amount of parameters");
			            	}else{
			            		communication.Connect(s[1],s[2]);
			            		Println(String.format("Connected to server %s in port %s",s[1],s[2]));
			            		// Reads the server's greeting after connecting; this blocks until
			            		// a reply ending in a carriage return arrives.
			            		String reply= communication.ReceiveMessage();
			            		Println(reply);	
			            		
			            	}
			            //command Disconnect	
			            }else if(command.compareTo(Commands.DISCONNECT)==0){
			            	if (s.length>1){
			            		Println("Incorrect amount of parameters");
			            	}else{
			            		communication.Disconnect();
			            		Println("Disconnected");
			            	}
			            //command Help
			            }else if(command.compareTo(Commands.HELP)==0){
			            	Println("This is your EchoClient application.");
			            	PrintHelp();
			            //command LogLevel			            	
			            }else if(command.compareTo(Commands.LOG_LEVEL)==0){
			            	// With no argument it prints the current level; with one, it passes
			            	// the argument to LoggingManager and prints the level this logger then
			            	// reports.
			            	if(s.length==1){
			            		Println(String.format("Log Level %s",logger.getLevel()));
			            	}else if(s.length==2){
			            		LoggingManager.SetLoggerLevel(s[1]);
			            		Println(String.format("New Log Level is %s",logger.getLevel()));
			            	}else {
			            		Println("Incorrect amount of parameters");
			            	}	
			            //command Quit				            
			            }else if(command.compareTo(Commands.QUIT)==0){
			            	quit=true;
			            //command Send
		            	}else if(command.compareTo(Commands.SEND)==0){
			            	if(s.length<2){
			            		Println("Incorrect amount of parameters");
			            	}else{
			            		StringBuilder message= new StringBuilder();
			            		// Tokens after the command are joined with single spaces, which
			            		// restores the typed spacing: "send hello  world" gives "hello",
			            		// "", "world" and so "hello  world".
			            		for(int i=1; i<s.length-1; i++){			            			
			            			message.append(s[i]+" ");
			            		}
			            		message.append(s[s.length-1]);
			            		// The carriage return marks the end of the message, matching the
			            		// terminator the reply reader waits for.
			            		message.append('\r');
			            		Println("Sending Message... ");
			            		communication.SendMessage(message.toString());
			            		String reply= communication.ReceiveMessage();
			            		Println(String.format("Message received: %s",reply));
			            		
			            	}
				        //command not identified
		            	}else {
			            	Println("Unknown Command");
			            	PrintHelp();
			    		
			            }
			         }
			
			      }catch (Exception ex){
			    	  logger.error(ex);
			    	  ExceptionHandler.Handle(ex);
			      }// End Catch
		}//End While
		
		try {
			communication.Disconnect();
		} catch (Exception ex) {
			//no open connection to close; ignored on exit
		}
		Println("Bye");
		logger.info("Application closed.");
	}
	public static void Print(String message){
		System.out.print(message);
	}
	public static void Println(String message){
		System.out.println(message);
	}
	public static void PrintHelp(){
		Println("The following are the commands available:");
		Println("   connect <ip address> <port number>");
	    Println("   disconnect");
	    Println("   help");
	    Println("   loglevel[<New Log Level to set>]");
	    Println("   send <message to be sent. Max size of msg 128kb");
	    Println("   quit");
	}
}
