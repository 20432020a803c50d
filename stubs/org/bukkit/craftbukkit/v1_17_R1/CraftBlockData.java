// Stand-in for block data (CraftBukkit's CraftBlockData); a lever's is Powerable.
package org.bukkit.craftbukkit.v1_17_R1;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Powerable;

public class CraftBlockData implements BlockData {
    private final Material material;

    CraftBlockData(Material material) {
        this.material = material;
    }

    static CraftBlockData newData(Material material) {
        // Only LEVER is Powerable here; in Bukkit buttons, pressure plates and others are too.
        return material == Material.LEVER ? new Powered(material) : new CraftBlockData(material);
    }

    @Override
    public Material getMaterial() {
        return this.material;
    }

    @Override
    public CraftBlockData clone() {
        try {
            return (CraftBlockData) super.clone();
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }

    public static class Powered extends CraftBlockData implements Powerable {
        private boolean powered;

        Powered(Material material) {
            super(material);
        }

        @Override
        public boolean isPowered() {
            return this.powered;
        }

        @Override
        public void setPowered(boolean powered) {
            this.powered = powered;
        }
    }
}
