/*
 * Sends IR key, key-press, key-release and motion commands through the shared SodpClient and
 * receives IR data back. Event 1 or 8 from SodpClient carries a data server address. A
 * SodpDataClient opened on that address delivers batches to onDataReceived. That method joins the
 * batches and, depending on the last event type seen, parses either a list of IrEntry records or a
 * mute state for the IrCallback.
 */
package com.soldedex.mutilscreen.remote.ir;

import com.soldedex.mutilscreen.sodp.ByteUtils;
import com.soldedex.mutilscreen.sodp.Constants;
import com.soldedex.mutilscreen.sodp.DataListener;
import com.soldedex.mutilscreen.sodp.SodpClient;
import com.soldedex.mutilscreen.sodp.SodpDataClient;
import com.soldedex.mutilscreen.sodp.SodpDataMessage;
import com.soldedex.mutilscreen.sodp.SodpEventListener;
import com.soldedex.mutilscreen.sodp.SodpEventMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IrClient implements SodpEventListener, DataListener{

	private IrMessage request;
	private IrCallback callback;
	private SodpDataClient tcpClient;
	private int eventType;
	private SodpClient sodp;
	
	public IrClient() {
		System.out.println("IRClient:IRClient");
		sodp = SodpClient.getInstance();
		// Registering under the IR service type routes that service's events to onSodpEvent.
		sodp.registerClient(Constants.ServiceType.SODP_SERVICE_IR_TYPE.toByte(), this);
	}
	
	public void setCallback(IrCallback callback){
		System.out.println("IRClinet:setIRCCallback == " + callback);
		this.callback = callback;
	}
	
	public void sendIrKey(int irKey) throws IrException {
		System.out.println("IRClient:sendIrKey");
		// Each send builds a fresh IrMessage in the shared request field. Any send failure is
		// printed and then rethrown as IrException.
		request = new IrMessage();
		request.setCommand((short)3);
		request.setKey(irKey);
		try {
			sodp.sendCommand(request);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrException("IRClient send ir key failed!");
		}
	}
	
	public void sendIrKeyCode(int irKey, short time ) throws IrException {
		System.out.println("IRClient:sendIrKey");
		request = new IrMessage();
		request.setCommand((short)10);
		request.setKeyAndValue(irKey , time);
		try {
			sodp.sendCommand(request);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrException("IRClient send ir key failed!");
		}
	}
	
	public void sendIrKeyRelease(int irKey, short time ) throws IrException {
		System.out.println("IRClient:sendIrKey");
		request = new IrMessage();
		request.setCommand((short)11);
		request.setKeyAndValue(irKey , time);
		try {
			sodp.sendCommand(request);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrException("IRClient send ir key failed!");
		}
	}
	
	
	public void sendMoveAction(int deltaX, int deltaY,int wheel,  short mode) throws IrException {
		System.out.println("IRClient:sendMoveAction");
		request = new IrMessage();
		request.setCommand((short)9);
		request.setMoveParams(deltaX , deltaY , wheel , mode);
		try {
			sodp.sendCommand(request);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IrException("IRClient send ir key failed!");
		}
	}

	@Override
	public void onSodpEvent(SodpEventMessage eventMessage) {
		System.out.println("IRClient:onSodpClientEvent");
		// Kept in a field because onDataReceived uses it to choose a parser for data that arrives
		// later; any newer event replaces it.
		eventType = eventMessage.getEventType();
		switch (eventType) {
			case 1:
			case 8:
				// the content carries the data server's address: ip (little endian) followed by port (big endian)
				byte[] content = eventMessage.getContent();
				// When the content has fewer than 8 bytes, no data client is opened.
				if (content == null || content.length < 8) {
					break;
				}
				for(int i=0;i<content.length; ++i){
					System.out.print(String.format("%02x ", content[i]&0xff));
				}
				System.out.println();
				String ip = String.format(Locale.ENGLISH, "%d.%d.%d.%d", 
						content[3] & 0xff,
                        content[2] & 0xff,
                        content[1] & 0xff,
                        content[0] & 0xff);
				
				int port = ((content[4] & 0xff) << 24) |
                        ((content[5] & 0xff) << 16) |
                        ((content[6] & 0xff) << 8) |  
                        ((content[7] & 0xff));
				
				System.out.println("IRClient onSodpClientEvent ip = " + ip + "\tport = " + port);
				tcpClient = new SodpDataClient(ip, port);
				// The data client is tied to the IR service and the current session id, and it
				// reports back to onDataReceived.
				tcpClient.configure(Constants.ServiceType.SODP_SERVICE_IR_TYPE.toByte(), sodp.getSessionId(), this);
				tcpClient.start();
				break;
			case 2:
				callback.onStatusChanged(1);
				break;
			default:
				break;
			}

	}

	@Override
	public void onSodpData(SodpDataMessage dataMessage) {
		System.out.println("IRClient:onSodpClientData");

	}
	
	

	@Override
	public void onDataReceived(ArrayList<SodpDataMessage> datas) {
		System.out.println("IRClient:onSodpClientData size = " + datas.size());
		byte[] content;
		// Null contents are skipped and the rest are joined in list order, so a result split
		// across messages is parsed as one buffer.
		ArrayList<byte[]> listContent = new ArrayList<byte[]>();
		int len = 0;
		for (SodpDataMessage sodpDataMessage : datas) {
			content = sodpDataMessage.getContent();
			if(content != null) {
				listContent.add(content);
				len += content.length;
				System.out.println("data num = " + sodpDataMessage.getDataNum());
				for(int i=0; i<content.length; i++) {
					System.out.print(String.format("%02x ", content[i] & 0xff));
				}
				System.out.println();
			}
		}

		if(len > 0) {
			byte[] result = new byte[len];
	        int offset = 0;  
	        for (byte[] data : listContent) {  
	            System.arraycopy(data, 0, result, offset, data.length);  
	            offset+=data.length;  
	        }  
			
	        // Other event types, such as 2, leave the joined data unused.
	        if(eventType == 1) {
	        	handleEntryList(result);
	        } else if (eventType == 8) {
	        	handleMuteState(result);
	        }
		}
	}

	private void handleMuteState(byte[] data) {
        // The callback receives the value as a boxed Integer with type 8.
        int muteState = ByteUtils.bytesToInt(data);
        System.err.println("mute state:" + muteState);
        if(callback != null) {
        	callback.onDataReceived(muteState, eventType);
        }
	}

	private void handleEntryList(byte[] data) {
		List<IrEntry> result = new ArrayList<IrEntry>();
		IrEntry entry;
		if (data == null || data.length < 4) {
			return;
		}
        // 解析数据
        int count = ByteUtils.bytesToInt(data, 0);
        int offset = 4;
        for (int i = 0; i < count; i++) {
            // Parsing stops at the first truncated header, and the entries read before it are
            // still delivered.
            if (data.length - offset < 3) {
                break;
            }

            short code = ByteUtils.bytesToShort(data, offset);
            offset += 2;

            byte length = data[offset];
            offset += 1;

            // The length byte is signed, so a value of 0x80 or more reads as negative and ends
            // parsing, as does a length longer than the bytes left.
            if (length < 0 || length > data.length - offset) {
                break;
            }

            byte [] value = ByteUtils.copyOfRange(data, offset, offset + length);
            offset += length;
            entry = new IrEntry(code, length, value);
            result.add(entry);
        }
        // An empty list is never delivered.
        if(result.size() > 0 && callback != null) {
        	if(callback != null) {
        		callback.onDataReceived(result, eventType);
        	}
        }
	}

}
