/*
 * Checks what survives a restart of the plug-in. On the first enable, config.yml is written with
 * its defaults; on the next enable, the edits made to the file are read back. A sign stored
 * through the SignHandler is found again by its location after the restart.
 */
package dev.evtaro.wirelessredstone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.evtaro.wirelessredstone.storage.entity.WirelessSign;
import dev.evtaro.wirelessredstone.util.WirelessMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class WirelessRedstoneTest extends HostTest {

    @Test
    void configIsWrittenWithDefaultsAndEditsAreReadOnTheNextEnable() throws Exception {
        final Path config = this.dataFolder.resolve("config.yml");
        final Map<String, Object> written = new Yaml().load(Files.readString(config));
        // 24 top-level keys; a section such as info or connectionPermissions counts as one key.
        assertEquals(24, written.size());
        assertEquals("&aThe plugin has been successfully reloaded!", written.get("reload"));
        assertEquals(Map.of("wrp.con.5", 5, "wrp.con.15", 15, "wrp.con.100", 100, "wrp.con.admin", 1000),
                written.get("connectionPermissions"));
        assertEquals("&7%world% %x% %y% %z%", ((Map<?, ?>) written.get("info")).get("position"));

        // The edits are made on the raw text, so the searched strings must match how the dump
        // writes them: the reload message in single quotes, and help.element as element:
        // '&e%command%'.
        Files.writeString(config, Files.readString(config)
                .replace("'&aThe plugin has been successfully reloaded!'", "'&bEdited'")
                .replace("element: '&e%command%'", "element: '&6%command%'"));
        this.restart();
        assertEquals("&bEdited", this.plugin.getConfiguration().reload);
        assertEquals("&6%command%", this.plugin.getConfiguration().help.element);
        // A key left unedited keeps its default value.
        assertEquals("&cPositions:", this.plugin.getConfiguration().info.header.get(0));
    }

    @Test
    void storedSignIsLoadedBackAfterARestart() throws Exception {
        final WirelessSign sign = new WirelessSign("abcd1234", UUID.randomUUID(),
                this.world.getBlockAt(3, 70, -2).getLocation(), WirelessMode.CLOCK, 7);
        this.plugin.getSignHandler().create(sign.getId(), sign).join();
        this.restart();
        // Compares with equals against an object read back from storage, so every field given here
        // must survive the round trip.
        assertEquals(sign, this.plugin.getSignHandler().findByLocation(this.world.getBlockAt(3, 70, -2).getLocation()));
    }
}
