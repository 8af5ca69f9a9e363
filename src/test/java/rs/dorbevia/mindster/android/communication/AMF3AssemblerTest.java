/*
 * Round-trips messages through AMF3Assembler's codeMessage and decodeMessage. One test sends a
 * ServerEventGroup of four different events and checks that each comes back with its class and
 * nested fields, down to lists of store items, rank maximums and achievement rewards. The other
 * checks that unreadable or empty input decodes to null instead of throwing.
 */
package rs.dorbevia.mindster.android.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.Score;
import rs.selvavik.communication.message.ServerEventGroup;
import rs.selvavik.communication.message.StartGame;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementDescriptor;
import rs.selvavik.player.achievements.message.AchievementInfo;
import rs.selvavik.player.achievements.message.RewardCollection;
import rs.selvavik.player.league.message.ListPositionMaximum;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;

public class AMF3AssemblerTest {
	/**
	 * JUnit makes a new test instance for each test, so no assembler state carries from one test
	 * to the next.
	 */
	private final AMF3Assembler assembler = new AMF3Assembler();

	@SuppressWarnings("unchecked")
	private <T> T roundTrip(T message) {
		return (T) assembler.decodeMessage(assembler.codeMessage(message));
	}

	@Test
	public void aGroupOfRealMessagesKeepsEachClassAndItsContents() {
		PlayerInfo p = new PlayerInfo();
		p.id = 42;
		p.name = "Ana";
		p.storage.storage.add(new Item(new ItemDesc(106000, 0), 3));
		p.rankListPoints.total = 120;
		ListPositionMaximum max = new ListPositionMaximum();
		max.dayOfWeek = 3;
		max.maximum = 77;
		p.rankListPoints.maximums = new ArrayList<ListPositionMaximum>();
		p.rankListPoints.maximums.add(max);
		GameAvailable available = new GameAvailable(new GameSequenceStarted(true, GameSequenceStarted.RANDOM_GAME, p), 5);
		available.playerId = 42;
		RewardCollection rewards = new RewardCollection();
		rewards.rewards.add(new Reward(106000, 0, 2, 0));
		AchievementInfo info = new AchievementInfo();
		info.achievements.add(new Achievement(new AchievementDescriptor(7, 10, true, rewards), 42, 3, new Date()));
		ServerEventGroup group = new ServerEventGroup();
		group.events.add(new StartGame());
		group.events.add(new Score(4, 9));
		// The delay is set on the Score event only, to check it survives encoding as a field of
		// that event.
		group.events.get(1).setDelay(1500);
		group.events.add(available);
		group.events.add(info);

		ServerEventGroup got = roundTrip(group);
		assertEquals(StartGame.class, got.events.get(0).getClass());
		Score score = (Score) got.events.get(1);
		assertEquals(9, score.opponentPoints);
		assertEquals(1500, score.delay);

		GameAvailable game = (GameAvailable) got.events.get(2);
		assertEquals(42, game.playerId);
		assertEquals(5, game.estimatedFinish);
		assertEquals("Ana", game.gameInfo.name);
		assertTrue(game.gameInfo.isPlayingFirst);
		assertEquals(GameSequenceStarted.RANDOM_GAME, game.gameInfo.gameType);
		// Storage items and rank-list maximums sit two and three levels below the event, so these
		// checks cover nested objects and lists.
		assertEquals(3, game.gameInfo.storage.storage.get(0).count);
		assertEquals(106000, game.gameInfo.storage.storage.get(0).description.groupId);
		assertEquals(120, game.gameInfo.rankListPoints.total);
		assertEquals(77, game.gameInfo.rankListPoints.maximums.get(0).maximum);

		Achievement achievement = ((AchievementInfo) got.events.get(3)).achievements.get(0);
		assertEquals(7, achievement.getId());
		assertEquals(3, achievement.value);
		assertEquals(2, achievement.desc.getRewards().getRewards().get(0).count);
	}

	@Test
	public void garbageDecodesToNull() {
		// A malformed byte sequence and an empty array must both decode to null rather than throw.
		assertNull(assembler.decodeMessage(new byte[] { 0x0a, 0x13, 0x7f, 0x01 }));
		assertNull(assembler.decodeMessage(new byte[0]));
	}
}
