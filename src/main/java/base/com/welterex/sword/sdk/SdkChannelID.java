/*
 * String constants naming the distribution channel identifiers, including three numbered variants
 * of one channel.
 */
package base.com.welterex.sword.sdk;

public class SdkChannelID {

    //选游
    public final static String XUAN_YOU = "xuanyou";
    //CP渠道
    public final static String CP = "dev";

    //君海1
    public final static String JUN_HAI_1 = "junhai_1";
    //君海2
    public final static String JUN_HAI_2 = "junhai_2";
    //君海3
    public final static String JUN_HAI_3 = "junhai_3";
}
