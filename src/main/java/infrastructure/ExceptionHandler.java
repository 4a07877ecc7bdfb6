/*
 * Turns an exception into a one-line console message chosen by its exact class, with a prefix
 * hinting at the likely cause.
 */
package infrastructure;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

public final class ExceptionHandler {

	private ExceptionHandler() {
		
	}
	
	public static void Handle(Exception ex){
		
		
		// Classes are matched with == rather than instanceof, so a subclass such as
		// NumberFormatException does not reach the IllegalArgumentException branch and falls
		// through to the last branch.
		if (ex.getClass() == CommunicationCustomException.class){
            System.out.println(ex.getMessage());
        }else if (ex.getClass() == UnknownHostException.class){
            System.out.println(new StringBuilder("Invalid Host ").append(ex.getMessage()).toString());
        }else if (ex.getClass() == IllegalArgumentException.class){
        	System.out.println(new StringBuilder("Invalid Port Value ").append(ex.getMessage()).toString());
        }else if (ex.getClass() == NoRouteToHostException.class){
        	System.out.println(new StringBuilder ("Network seems to be not available: ").append( ex.getMessage()).toString());
        }else if (ex.getClass() == ConnectException.class || ex.getClass() == SocketException.class ){
        	System.out.println(new StringBuilder("Connection can not be established: ").append(ex.getMessage()).toString());
        }else{
           // Any other exception prints its class name and message.
           System.out.println(ex.toString());
        }
	}
}
