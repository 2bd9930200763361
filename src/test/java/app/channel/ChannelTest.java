/*
 * Tests channel groups, self-built channels made from a name or a text file, channel comparisons
 * and flags, and searches over a list applied to ChannelRepository. The self-built test works on
 * the shared ChannelDatabase. The premium check changes a shared UserSettings flag and restores
 * it.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import api.live.Advertisement.Pos;
import api.live.Channel.PGroup;
import api.live.Channel.PType;
import api.live.Channel.PgType;
import api.live.Channel.PinDao;
import api.live.Channel.Plist;

import app.data.ChannelDatabase;
import app.util.UserSettings;

import core.common.app.AppContextHolder;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import testutil.AppTestCase;

public class ChannelTest extends AppTestCase {

    /**
     * Using the pid as the build id and inside the URL makes each channel distinct by pid and
     * gives every one a stream address.
     */
    static PinDao channel(String pid, String name, int number) {
        return PinDao.newBuilder().setPid(pid).setBuildId(pid).setPName(name).setPNumber(number).setUrl("http://stream/" + pid).build();
    }

    /** A channel list of two groups with two channels each, numbered 1 to 4. */
    public static Plist twoGroups() {
        return Plist.newBuilder()
                .addGroups(PGroup.newBuilder().setGId("lb-cctv").setGName("央视").setTp(PgType.PgTypeCctv)
                        .addChannels(channel("c1", "CCTV-1", 1)).addChannels(channel("c2", "CCTV-2", 2)))
                .addGroups(PGroup.newBuilder().setGId("lb-ws").setGName("卫视").setTp(PgType.PgTypeWs)
                        .addChannels(channel("w1", "湖南卫视", 3)).addChannels(channel("w2", "浙江卫视", 4)))
                .build();
    }

    @Test
    public void fixedGroupsAndGroupChecks() {
        PGroup fav = ChannelGroups.createFavGroup().getGroup();
        PGroup member = ChannelGroups.createMemberGroup().getGroup();
        PGroup selfBuild = ChannelGroups.createSelfBuildGroup().getGroup();
        PGroup allLocal = ChannelGroups.createAllLocalGroup();
        assertEquals("ID_GROUP_FAV", fav.getGId());
        assertTrue(ChannelGroups.isFavGroup(fav));
        assertTrue(ChannelGroups.isProductGroup(member));
        assertTrue(ChannelGroups.isSelfBuildGroup(selfBuild));
        assertTrue(ChannelGroups.isAllLocalGroup(allLocal) && ChannelGroups.isAllLocalType(allLocal));
        assertFalse(ChannelGroups.isSelfBuildGroup(member));
        assertFalse(ChannelGroups.isFavGroup(null));

        // the "lb-" checks look at the gid only, the others at the type only
        PGroup xzta = PGroup.newBuilder().setGId("lb-xzta").setTp(PgType.PgTypeWs).build();
        assertTrue(ChannelGroups.isXztaGroup(xzta));
        assertTrue(ChannelGroups.isWsGroup(xzta));
        // Upper case fails, so the gid match is case-sensitive.
        assertFalse(ChannelGroups.isXztaGroup(PGroup.newBuilder().setGId("LB-XZTA").build()));
        assertTrue(ChannelGroups.isYslbGroup(PGroup.newBuilder().setGId("yslb").build()));
        // Unlike xzta, yslb matches only the bare gid, not the gid with the lb- prefix.
        assertFalse(ChannelGroups.isYslbGroup(PGroup.newBuilder().setGId("lb-yslb").build()));
    }

    @Test
    public void selfBuildChannelsFromANameAndAFile() {
        ChannelDatabase db = ChannelDatabase.getInstance(AppContextHolder.context);
        // Starting empty keeps the counts and numbers below predictable.
        db.clear();
        PinDao entry = ChannelUtils.createSelfBuildChannel();
        assertTrue(ChannelUtils.isSelfBuildChannel(entry));
        assertEquals(0, entry.getPNumber());
        assertNull(ChannelUtils.createChannel(""));

        db.addChannel("我的频道", "http://my/stream");
        PinDao created = ChannelUtils.createChannel("我的频道");
        // With one channel stored, the entry built for its name is expected to carry number 2.
        assertEquals(2, created.getPNumber());

        // The file mixes a header line starting with #, a line opening with a byte-order mark, a
        // line with no address, and an address after a space. Only the two lines with an address
        // are expected to be stored. Finding the film channel by its plain name shows the mark is
        // not kept in the name.
        String file = "#名称,地址\n\ufeff电影台,http://movie/live\n没有地址\n体育台, http://sport/live\n";
        ChannelUtils.readChannelFile(new InputStreamReader(new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));

        // Three in all: the channel added directly plus the two file lines that have an address.
        assertEquals(3, db.getChannels().size());
        PinDao movie = db.findChannel(ChannelUtils.createChannel("电影台").getPid());
        assertEquals("http://movie/live", movie.getUrl());
        assertEquals(2, movie.getPNumber());
        // The repository also finds self-built channels by name and returns their numbers.
        assertEquals(3, ChannelRepository.getInstance().findByName("体育台").getPNumber());
        PinDao found = ChannelRepository.getInstance().findById(created.getPid());
        assertEquals("http://my/stream", found.getUrl());
        assertTrue(ChannelGroups.isSelfBuildGroup(ChannelRepository.getInstance().getGroup(found)));
        // Nothing is stored under the self-built prefix plus the name from the line without an
        // address.
        assertNull(db.findChannel(ChannelUtils.selfBuildPrefix + "没有地址"));
    }

    @Test
    public void channelChecks() {
        PinDao one = channel("c1", "CCTV-1", 1);
        // Channels count as the same when pid and name match. The number is ignored, a different
        // name makes them differ, and two nulls never count as the same.
        assertTrue(ChannelUtils.isSameChannel(one, channel("c1", "CCTV-1", 9)));
        assertFalse(ChannelUtils.isSameChannel(one, channel("c1", "CCTV-1 HD", 1)));
        assertFalse(ChannelUtils.isSameChannel(null, null));

        PinDao ad = one.toBuilder().setPType(PType.PTypeAD).build();
        assertTrue(ChannelUtils.isAdChannel(ad));
        assertFalse(ChannelUtils.isAdChannel(one));
        assertFalse(ChannelUtils.isSelfBuildChannel(one));

        PinDao premium = one.toBuilder().setPLevel(1).build();
        assertTrue(ChannelUtils.isPremiumChannel(premium));
        assertFalse(ChannelUtils.isPremiumChannel(one));
        // With the premium setting off, even a level-1 channel is not premium. The finally block
        // restores the flag to true so later tests are unaffected.
        UserSettings.getInstance().premium = false;
        try {
            assertFalse(ChannelUtils.isPremiumChannel(premium));
        } finally {
            UserSettings.getInstance().premium = true;
        }

        // A position lists channel type numbers. It matches channels of a listed type, an empty
        // position matches none, and type 0 matches the plain channel, which sets no type.
        Pos onAds = Pos.newBuilder().addPtype(PType.PTypeAD.getNumber()).build();
        assertTrue(ChannelUtils.matchesPosition(onAds, ad));
        assertFalse(ChannelUtils.matchesPosition(onAds, one));
        assertFalse(ChannelUtils.matchesPosition(Pos.getDefaultInstance(), ad));
        assertTrue(ChannelUtils.matchesPosition(Pos.newBuilder().addPtype(0).build(), one));
    }

    @Test
    public void appliedChannelListIsSearched() {
        ChannelRepository repository = ChannelRepository.getInstance();
        // applyPlist reports whether a list was taken: true for the two groups, false for null and
        // for an empty list.
        assertTrue(repository.applyPlist(twoGroups()));
        assertFalse(repository.applyPlist(null));
        assertFalse(repository.applyPlist(Plist.getDefaultInstance()));

        // These searches still see twoGroups, so the rejected lists left the applied one in place.
        PinDao hunan = repository.findById("w1");
        assertEquals("湖南卫视", hunan.getPName());
        // assertSame shows findByName returns the same object as findById.
        assertSame(hunan, repository.findByName("湖南卫视"));
        assertEquals("w2", repository.findByNumber(4).getPid());
        assertEquals("lb-ws", repository.getGroup(hunan).getGId());
        assertEquals("lb-cctv", repository.findGroup("lb-cctv").getGId());
        assertEquals("c2", repository.find("c2", "2").getPid());
        assertNull(repository.findById("missing"));
        assertNull(repository.findGroup("missing"));
        assertNotEquals(repository.findByNumber(1), repository.findByNumber(2));
    }
}
