/*
 * Holds the plugin's settings as YAML-backed public fields whose initialisers are the defaults.
 * These cover the chat messages with & codes and %placeholder% tokens, nested help and info
 * sections, and maps from permission nodes to numeric limits. Commands read the fields directly
 * and pass message strings through ChatUtil.translate before sending them. The superclass is given
 * the file path, and load() fills this same instance again.
 */
package dev.evtaro.wirelessredstone.configuration;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import dev.evtaro.wirelessredstone.libs.configlib.annotation.ConfigurationElement;
import dev.evtaro.wirelessredstone.libs.configlib.configs.yaml.YamlConfiguration;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

public class CoreConfiguration extends YamlConfiguration {

    /**
     * Four-line sign template using the %id% and %username% placeholders.
     */
    public List<String> sign = Lists.newArrayList(
            "&c[WRP]",
            "&a%id%",
            "",
            "&e%username%"
    );
    public String createSign = "&aYou have successfully created the Wireless Sign!";
    public String createPower = "&aYou have successfully created the Wireless Power!";
    public String breaking = "&eYou must press Shift + LMB to remove the sign!";
    public String breakingPower = "&eYou must press Shift + LMB to remove the power!";
    public String delete = "&aYou have successfully deleted the Wireless Sign!";
    public String deletePower = "&cThe power was be removed! You must connect it with the sign again in the future.";
    public String notOwner = "&4You are not the owner of Wireless Sign!";
    public String alreadyConnected = "&4This Powerable block is already added!";
    public String maxConnections = "&4You have reached the maximum connections on one Wireless Sign! &7(%amount%)";
    public String update = "&aWireless Sign successfully updated!";
    public String reload = "&aThe plugin has been successfully reloaded!";
    public String noPermission = "&4You don't have a permission to create a Wireless Sign!";
    /**
     * Shown in /wrp info as the %subowners% value when a sign has no subowners.
     */
    public String nothing = "&4Nothing";
    /**
     * %amount% receives the owner limit that canAddOwner reports as reached.
     */
    public String maxOwnerships = "&4You have reached the maximum owners on one Wireless Sign! &7(%amount%)";
    public String addUser = "&aYou have successfully added &e%username%&a to the Wireless Sign!";
    public String removeUser = "&aYou have successfully removed &e%username%&a from the Wireless Sign!";
    public String changeUser = "&aYou have successfully changed the owner of this Wireless Sign to &e%username%&a!";
    public String firstSelection = "&aYou have successfully selected the Sign!";
    public String secondSelection = "&aYou have successfully selected the Power!";
    public HelpConfiguration help = new HelpConfiguration();
    public InfoConfiguration info = new InfoConfiguration();
    /**
     * Maps each permission node to a connection cap for one sign; its shape matches
     * ownershipPermissions.
     */
    public Map<String, Integer> connectionPermissions = ImmutableMap.<String, Integer>builder()
            .put("wrp.con.5", 5)
            .put("wrp.con.15", 15)
            .put("wrp.con.100", 100)
            .put("wrp.con.admin", 1000)
            .build();
    /**
     * The declaration order does not matter here, because WirelessCommand sorts these entries by
     * limit before checking them. Each value caps the number of subowners on one sign.
     */
    public Map<String, Integer> ownershipPermissions = ImmutableMap.<String, Integer>builder()
            .put("wrp.owner.max.5", 5)
            .put("wrp.owner.max.15", 15)
            .put("wrp.owner.max.100", 100)
            .put("wrp.owner.max.admin", 1000)
            .build();

    public CoreConfiguration(Path path) {
        super(path);
    }

    /**
     * Layout of /wrp info: header lines, then one position line per linked power, then footer
     * lines.
     */
    @ConfigurationElement
    public static class InfoConfiguration {

        public List<String> header = Lists.newArrayList("&cPositions:");
        public String position = "&7%world% %x% %y% %z%";
        /**
         * Every footer line gets all four placeholders replaced, so any of them may be used in any
         * line.
         */
        public List<String> footer = Lists.newArrayList(
                "&cOwner: &a%username%",
                "&cSubowners: &a%subowners%",
                "&cType: &a%type%",
                "&cDelay: &a%delay%"
        );
    }

    @ConfigurationElement
    public static class HelpConfiguration {

        public List<String> header = Lists.newArrayList(
                "&8&m--------------------"
        );
        public String element = "&e%command%";
        public List<String> footer = Lists.newArrayList(
                "&8&m--------------------"
        );
        /**
         * The permission values match the nodes on the command methods, so each player sees only
         * the help lines for commands they can run.
         */
        public Map<String, String> commands = ImmutableMap.<String, String>builder()
                .put("/wrp set <type> [delay_in_tics]", "wrp.set")
                .put("/wrp help", "wrp.help")
                .put("/wrp reload", "wrp.reload")
                .put("/wrp info", "wrp.info")
                .put("/wrp addowner <playerName>", "wrp.owner.add")
                .put("/wrp removeowner <playerName>", "wrp.owner.remove")
                .put("/wrp changeowner <playerName>", "wrp.owner.change")
                .build();
    }
}
