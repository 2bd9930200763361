/*
 * Writes the data folder that StartApp's back end serves: the channel list, a stream file and a
 * program list for each channel, the product list and the ad list. Each file holds the serialized
 * protobuf bytes of its message. Stream and ad-image URLs are built from the given base URL, so
 * they point back at the server of this folder. Every channel gets the same three programs, timed
 * from the clock when write runs.
 */
package testutil;

import api.live.Advertisement;
import api.live.Channel;
import api.live.ProgramOuterClass;
import api.market.Product;

import java.io.File;
import java.nio.file.Files;

/**
 * A small back-end data folder: a channel list of two groups (the last channel premium), the
 * streams, the programs around today, three member products and a pop-up ad that jumps to 湖南卫视.
 */
public class SampleData {

    /**
     * The build id equals the pid, and the stream URL is base + "live/" + pid, the same path where
     * write puts the stream file.
     */
    static Channel.PinDao channel(String base, String pid, String name, int number) {
        return Channel.PinDao.newBuilder().setPid(pid).setBuildId(pid).setPName(name).setPNumber(number).setUrl(base + "live/" + pid).build();
    }

    /**
     * Rebuilt on each call. write calls it twice, once to serialize the list and once to loop over
     * its channels, and both calls give equal lists.
     */
    public static Channel.Plist channels(String base) {
        return Channel.Plist.newBuilder()
                .addGroups(Channel.PGroup.newBuilder().setGId("lb-cctv").setGName("央视").setTp(Channel.PgType.PgTypeCctv)
                        .addChannels(channel(base, "c1", "CCTV-1", 1)).addChannels(channel(base, "c2", "CCTV-2", 2)))
                .addGroups(Channel.PGroup.newBuilder().setGId("lb-ws").setGName("卫视").setTp(Channel.PgType.PgTypeWs)
                        .addChannels(channel(base, "w1", "湖南卫视", 3))
                        .addChannels(channel(base, "w2", "电影VIP", 4).toBuilder().setPLevel(1)))
                .build();
    }

    public static void write(File dir, String base) throws Exception {
        new File(dir, "live").mkdirs();
        new File(dir, "programs").mkdirs();
        Files.write(new File(dir, "channels").toPath(), channels(base).toByteArray());
        // one from yesterday 22:00 over, one on air, one to come
        long now = System.currentTimeMillis() / 1000;
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        // Milliseconds are not cleared, but dividing by 1000 below drops them from dayStart.
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        long dayStart = midnight.getTimeInMillis() / 1000;
        // Four boundaries give three back-to-back programs: yesterday 22:00 to now-1, now-1 to the
        // midpoint of now and the next midnight, and that midpoint to the next midnight. At 08:00,
        // for example, the second one ends at 16:00.
        long[] starts = {dayStart - 2 * 3600, now - 1, (now + dayStart + 24 * 3600) / 2, dayStart + 24 * 3600};
        String[] names = {"新闻联播", "电视剧", "体育赛事"};
        ProgramOuterClass.ProgramList.Builder programs = ProgramOuterClass.ProgramList.newBuilder();
        for (int i = 0; i < 3; i++) {
            programs.addPrograms(ProgramOuterClass.Program.newBuilder().setStart(starts[i]).setEnd(starts[i + 1]).setName(names[i]));
        }
        Product.ProductList.Builder products = Product.ProductList.newBuilder();
        for (int i = 1; i <= 3; i++) {
            // Codes vip1 to vip3, named by month count and priced 25, 50 and 75 as strings.
            products.addProducts(Product.MemberProduct.newBuilder().setPCode("vip" + i).setName(i + "个月会员").setPrice(String.valueOf(i * 25)));
        }
        // A 480x270 image ad in the lower right for ptype 0, with duration 15 and interval 60,
        // whose jump opens channel w1.
        Advertisement.Ad ad = Advertisement.Ad.newBuilder().setType(Advertisement.AdType.Img).setUrl(base + "ad.png")
                .setPos(Advertisement.Pos.newBuilder().setPos(Advertisement.PosType.DownRight).addPtype(0))
                .setWide(480).setHigh(270).setDuration(15).setInterval(60)
                .setJump(Advertisement.Jump.newBuilder().setType(Advertisement.JumpType.TypeChannel).setPid("w1")).build();
        for (Channel.PGroup group : channels(base).getGroupsList()) {
            for (Channel.PinDao channel : group.getChannelsList()) {
                // Each stream file is 64 KB of zero bytes, and every channel gets the same
                // serialized program list.
                Files.write(new File(dir, "live/" + channel.getPid()).toPath(), new byte[64 * 1024]);
                Files.write(new File(dir, "programs/" + channel.getPid()).toPath(), programs.build().toByteArray());
            }
        }
        Files.write(new File(dir, "products").toPath(), products.build().toByteArray());
        Files.write(new File(dir, "ads").toPath(), Advertisement.AdList.newBuilder().addAds(ad).build().toByteArray());
    }
}
