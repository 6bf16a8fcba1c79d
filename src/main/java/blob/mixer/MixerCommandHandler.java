/*
 * Applies commands and key-value updates from the remote to local parameters and parameter lists,
 * and encodes local changes as packets for the sender. Commands whose method is exec run a named
 * action with a string value. Any other method names a parameter list to replace, load into or
 * remove from.
 */
package blob.mixer;

import blob.control.ControlSurfaceHandler;
import blob.event.Event;
import blob.handler.ParameterHandler;
import blob.json.JsonEncoder;
import blob.json.JsonFailure;
import blob.json.JsonList;
import blob.json.JsonMap;
import blob.json.JsonText;
import blob.listener.ValueListener;
import blob.packet.CommandPacket;
import blob.packet.KeyValuePacket;
import blob.packet.Packet;
import blob.packet.PacketContext;
import blob.param.Parameter;
import blob.param.ParameterList;
import blob.update.ParameterUpdate;

import java.io.IOException;

public final class MixerCommandHandler
	extends ParameterHandler
{
	public static String EXEC_METHOD = "exec";

	@Override
	public final void handleEvent(ControlSurfaceHandler<?, ?> target, Event<?> event) {
		super.handleEvent(target, event);
	}

	@Override
	public final void handleSend(Parameter<?> target, int value) {
		// The value argument is ignored; the packet carries the parameter's current value.
		sendParameter(target);
	}

	public final void handleCommand(CommandPacket command) {
		String methodStr = command.method.key;
		if (methodStr.equals(EXEC_METHOD)) {
			dispatchCommand(command, this);
			return;
		}

		// A method that names no known list is ignored.
		ParameterList lists = parameterLists.get(methodStr);
		if (lists == null) {
			return;
		}

		// Mode 2 removes the entry at index and skips an index past the end; for example, index 3
		// on a list of size 3 does nothing.
		if (command.mode == 2) {
			if (command.index < lists.size()) {
				lists.remove(command.index);
			}
			return;
		}

		if (command.args.isEmpty())
			return;

		String json = (String) command.args.get(0).value;
		try {
			// The first argument is JSON whose l field holds the entries. Parsing runs before
			// clear, so text that fails to parse leaves the list unchanged. Mode 0 replaces the
			// whole list, and other modes keep the existing entries.
			JsonList content = new JsonText().parse(json).getList("l");
			if (command.mode == 0) {
				lists.clear();
			}
			lists.load(content, command.index);
		} catch (IOException | JsonFailure ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final Parameter getState(ParameterUpdate request) {
		// An unknown key returns null. A null value leaves the parameter unchanged but still
		// returns it.
		Parameter item = parameters.get(request.key);
		if (item != null) {
			applyValue(item, request.value, null);
		}
		return item;
	}

	public static void applyValue(Parameter target, Object value, ValueListener handler) {
		if (value == null) {
			return;
		}
		Object existing = target.getValue();
		if (existing != null) {
			existing.getClass();
			value.getClass();
		}
		target.set(value, handler);
	}

	@Override
	public final <T> void sendParameter(Parameter<T> item) {
		KeyValuePacket packet = new KeyValuePacket(new PacketContext());
		packet.key = item.getName();
		packet.setValue(item.getValue());
		sender.send(packet.encode());
	}

	@Override
	public final void sendCommand(String command, Object value) {
		Packet packet = buildCommand(command, value);
		sender.send(packet.encode());
	}

	@Override
	public final boolean isSynchronous() {
		return true;
	}

	public static void dispatchCommand(CommandPacket command, ParameterHandler target) {
		// Expects at least two string arguments: the action name and its value.
		String key = (String) command.args.get(0).value;
		String value = (String) command.args.get(1).value;
		target.execute(key, value);
	}

	public static CommandPacket buildCommand(String command, Object value) {
		CommandPacket packet = new CommandPacket(new PacketContext());
		packet.setMethod(EXEC_METHOD);
		packet.mode = 0;
		packet.args.add(new KeyValuePacket.TypedValue(command));

		JsonMap content = null;
		try {
			// A value that cannot be encoded surfaces as an unchecked RuntimeException.
			content = JsonEncoder.encode(value, false);
		} catch (JsonFailure ex) {
			throw new RuntimeException(ex);
		}
		String json = new JsonText().write(content);
		packet.args.add(new KeyValuePacket.TypedValue(json));

		return packet;
	}
}
