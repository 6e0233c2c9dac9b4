package com.obrelia.rsdisenchanter.enchantment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EnchantmentManagerTest {

    @Test
    void cursesAreShownFirstAndAloneWhileAnyIsLeft() {
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        sword.addUnsafeEnchantment(Enchantment.SHARPNESS, 5);
        sword.addUnsafeEnchantment(Enchantment.VANISHING_CURSE, 1);
        sword.addUnsafeEnchantment(Enchantment.BINDING_CURSE, 1);
        sword.removeEnchantment(Enchantment.VANISHING_CURSE);

        assertEquals(Map.of(Enchantment.BINDING_CURSE, 1), new EnchantmentManager().getDisplayEnchantments(sword));
    }
}
