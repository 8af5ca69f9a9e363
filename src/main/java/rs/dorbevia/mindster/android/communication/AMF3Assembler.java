/*
 * Encodes message objects as AMF3 bytes and decodes them back with BlazeDS, one value per message.
 * A static block registers one proxy for the listed message classes, so they are read and written
 * through their public instance fields instead of bean getters and setters. Each call to
 * codeMessage or decodeMessage builds a fresh serialization context, also stored for the current
 * thread, and then streams through Amf3Output or Amf3Input. Both directions catch every failure,
 * log it and return null, so callers must test the result for null.
 */
package rs.dorbevia.mindster.android.communication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.PropertyProxyRegistry;
import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;
import flex.messaging.io.amf.Amf3Output;
import flex.messaging.validators.ClassDeserializationValidator;
import rs.selvavik.communication.message.Message;
import rs.selvavik.games.arithmetics.message.Expression;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;
import rs.selvavik.player.achievements.message.RewardCollection;
import rs.selvavik.player.league.message.ListPosition;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.league.message.PositionRewards;
import rs.selvavik.player.message.Device;
import rs.selvavik.player.message.GameResult;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.Offer;

/**
 * Codes each message as one AMF3 value, aliased by its class name (BlazeDS does the encoding).
 */
public class AMF3Assembler implements MessageAssambler {
	private static final Logger Log = Logger.getLogger("AMF3Assembler");

	static {
		// A single proxy instance serves all the registered classes; it keeps no per-object state,
		// only the static serialVersionUID.
		PublicFieldProxy proxy = new PublicFieldProxy();
		for (Class<?> c : new Class<?>[] { Message.class, Reward.class, Item.class, ItemDesc.class, Offer.class,
				GameResult.class, Notification.class, Achievement.class, AchievementDescriptor.class,
				RewardCollection.class, ListPosition.class, ListPositionMaximum.class, PositionRewards.class,
				Expression.class, Device.class })
			PropertyProxyRegistry.getRegistry().register(c, proxy);
	}

	private static SerializationContext context() {
		SerializationContext ctx = new SerializationContext();
		// Both flags select BlazeDS's legacy encodings for collections and maps, and the same
		// context is used for writing and reading.
		ctx.legacyCollection = true;
		ctx.legacyMap = true;
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		// The pattern is a regular expression over class names; the validator is consulted when
		// objects are created during reading, and it admits types under the rs.selvavik packages.
		validator.addAllowClassPattern("rs\\.selvavik\\..*");
		ctx.setDeserializationValidator(validator);
		// The context is also stored as the current thread's serialization context, where BlazeDS
		// code that is not handed the context looks it up.
		SerializationContext.setSerializationContext(ctx);
		return ctx;
	}

	@Override
	public byte[] codeMessage(Object msg) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Amf3Output out = new Amf3Output(context());
			out.setOutputStream(bos);
			// writeObject emits the whole object graph reachable from msg, and flush pushes
			// buffered bytes into bos before they are copied out.
			out.writeObject(msg);
			out.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			Log.log(Level.SEVERE, "Message can't be coded", e);
			// A null result stands for any failure, from an unencodable type to an exception
			// thrown inside the proxy.
			return null;
		}
	}

	@Override
	public Object decodeMessage(byte[] bytes) {
		try {
			Amf3Input in = new Amf3Input(context());
			// A null array makes the ByteArrayInputStream constructor throw, and that also ends in
			// the null return.
			in.setInputStream(new ByteArrayInputStream(bytes));
			// Only the first AMF3 value is read; any bytes after it are ignored.
			return in.readObject();
		} catch (Exception e) {
			Log.warning("Message can't be decoded: " + e);
			return null;
		}
	}

	/** Carries public instance fields, which the message classes use instead of bean properties. */
	static class PublicFieldProxy extends BeanProxy {
		private static final long serialVersionUID = 1L;

		/**
		 * getField finds public fields, inherited ones included, by name; a missing field gives
		 * null instead of an exception.
		 */
		private static Field field(Object instance, String name) {
			try {
				return instance.getClass().getField(name);
			} catch (NoSuchFieldException e) {
				return null;
			}
		}

		@Override
		public List getPropertyNames(Object instance) {
			List<String> names = new ArrayList<String>();
			// getFields lists public fields including inherited ones, and static fields are
			// skipped, so a class with a public int id and a public static final constant sends
			// only id.
			for (Field f : instance.getClass().getFields())
				if (!Modifier.isStatic(f.getModifiers()))
					names.add(f.getName());
			return names;
		}

		@Override
		public Class getType(Object instance, String name) {
			Field f = field(instance, name);
			return f == null ? null : f.getType();
		}

		@Override
		public Object getValue(Object instance, String name) {
			try {
				// An unknown name leaves field() null; the resulting exception is caught like an
				// access failure, and the property is written as null.
				return field(instance, name).get(instance);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		public void setValue(Object instance, String name, Object value) {
			Field f = field(instance, name);
			// Properties in the stream that have no matching public field are dropped without a
			// message.
			if (f == null)
				return;
			try {
				// The type marshaller converts the decoded value to the field's declared type, for
				// example a Double read from AMF going into an int field.
				f.set(instance, flex.messaging.io.TypeMarshallingContext.getTypeMarshaller().convert(value, f.getType()));
			} catch (Exception e) {
				// A failed conversion or assignment leaves the field at its previous value and
				// does not abort decoding of the rest of the object.
				Log.log(Level.WARNING, "Field " + name + " can't be set", e);
			}
		}

		@Override
		public boolean isWriteOnly(Object instance, String name) {
			// No property is write-only, so every public instance field is written out.
			return false;
		}
	}
}
