/*
 * Connect, send, receive and disconnect operations that the console calls through this contract.
 */
package communication;

public interface ICommunication {
	public boolean Connect(String ipaddress,String port) throws Exception;
	public void Disconnect() throws Exception;
	public void SendMessage(String message) throws Exception;
	public String ReceiveMessage() throws Exception;
}
