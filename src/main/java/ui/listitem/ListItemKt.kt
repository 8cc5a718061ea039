/*
 * Builds list rows by delegation: ListItemWithIcon and ListItemWithLeadingIconRes turn an icon,
 * given as a d_2 value or an Int resource id, into a lambda and pass it to
 * ListItemWithLeadingContentImpl, which wraps its own leading and text lambdas and hands
 * everything to l0_2.b. Each function opens the passed composer with o and a fixed key, folds
 * changed and changed1 into dirty, then either calls C or applies defaults and builds content.
 * Each ends by registering, through w() and a, a lambda that calls the same function again.
 * Defaults are resolved only after the skip test, so that order must hold.
 */
@file:Suppress("UNCHECKED_CAST")

package ui.listitem

import androidx.compose.ui.Modifier
import Q.*
import d0.a_6
import B0.e_2
import E0.G_2
import H9.ListItemDefaults
import I.h0_2
import I.l0_2
import I.l1_2
import I.p0_2
import I.u_2
import Q.C0_2
import Q.F0_2
import Q.l_2
import Q.o_2
import Q.v_2
import Y.c_2
import n0.d_2

/**
 * Public entry for an icon given as a d_2 value. When icon is null, no icon lambda is built and
 * ListItemWithLeadingContentImpl gets null in its icon slot. changed holds three bits per
 * argument, starting at bit 1. changed1 holds one default bit per argument, from 1 for modifier up
 * to 0x20 for text.
 */
public fun ListItemWithIcon(
    modifier: Modifier?,
    icon: d_2?,
    leading: Function2<l_2, Int, Unit>?,
    enabled: Boolean,
    trailing: Function2<l_2, Int, Unit>?,
    text: Function2<l_2, Int, Unit>,
    composer: l_2,
    changed: Int,
    changed1: Int
) {
    // dirty starts as the caller's flags and only gains bits; any slot the caller already filled
    // is left as given.
    var dirty = changed
    val restartComposer = composer.o(1602677137)
    var modifier1 = modifier
    var icon1 = icon
    var leading1 = leading
    var enabled1 = enabled
    var trailing1 = trailing

    // Flags per argument: whether it takes its default and whether it changed since the last composition
    val modifierDefault = changed1 and 1
    if (modifierDefault != 0) {
        // A defaulted modifier sets its slot to 6 whatever the caller sent; dirty still equals
        // changed at this point, so or-ing into changed loses nothing.
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        // Only when the caller left the slot empty (bits 1 to 3 zero) is modifier checked through
        // Q: a true result writes 4, a false one 2. Example: changed = 0 and Q false gives dirty =
        // 2.
        dirty = (if (restartComposer.Q(modifier)) 4 else 2) or changed
    }
    val iconDefault = changed1 and 2
    if (iconDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        // Each later argument repeats this pattern one slot higher: icon uses 16/32/0x30, leading
        // 128/256/0x180, and so on. The check call depends on the type: Q for the d_2 and Int?
        // values, k for the lambdas and c for the Boolean.
        dirty = dirty or (if (restartComposer.Q(icon)) 32 else 16)
    }
    val leadingDefault = changed1 and 4
    if (leadingDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.k(leading)) 256 else 128)
    }
    val enabledDefault = changed1 and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.c(enabled)) 2048 else 1024)
    }
    val trailingDefault = changed1 and 0x10
    if (trailingDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (restartComposer.k(trailing)) 16384 else 8192)
    }
    if ((changed1 and 0x20) != 0) {
        dirty = dirty or 196608
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (restartComposer.k(text)) 131072 else 65536)
    }
    // 0x5b6db keeps bit 0 and the lowest and highest bit of each of the six slots. 74898 requires
    // each slot's lowest bit set, its highest bit clear, and bit 0 clear. A defaulted slot (6) or
    // a false check (2) passes, but a true check (4) fails. s() must also return true before C is
    // called.
    if ((dirty and 0x5b6db) == 74898 && restartComposer.s()) {
        restartComposer.C()
    } else {
        // Defaults are filled in only on this branch. On the C branch the variables keep the
        // passed values, and the restart lambda below captures those.
        if (modifierDefault != 0) {
            modifier1 = Modifier.a_6
        }
        var leadingContent: Function2<l_2, Int, Unit>? = null
        if (iconDefault != 0) {
            icon1 = null
        }
        if (leadingDefault != 0) {
            leading1 = null
        }
        if (enabledDefault != 0) {
            enabled1 = true
        }
        if (trailingDefault != 0) {
            trailing1 = null
        }
        // o_2.S gets the same key as o, plus dirty. Every S in this file is matched by an R at the
        // end of the same branch, and both run only when G returns true.
        if (o_2.G()) {
            o_2.S(1602677137, dirty, -1, "com.dormeria.lib.compose.composables.list.ListItem (ListItem.kt:57)")
        }
        // icon1 is copied into the val image so that the lambda captures a non-null value.
        if (icon1 != null) {
            val image = icon1
            // c_2.b gets restartComposer, a fixed key, true and the lambda. The result is cast to
            // the Function2 type that the Impl call expects.
            leadingContent = c_2.b(restartComposer, 2040654299, true, { iconComposer: l_2, iconChanged: Int ->
                if ((iconChanged and 0xb) == 2 && iconComposer.s()) {
                    iconComposer.C()
                } else {
                    if (o_2.G()) {
                        o_2.S(2040654299, iconChanged, -1,
                            "com.dormeria.lib.compose.composables.list.ListItem.<anonymous>.<anonymous> (ListItem.kt:62)")
                    }
                    // The tint is read inside the lambda, from the lambda's own composer, so it is
                    // looked up each time the lambda runs.
                    val contentColor = ListItemDefaults.colors(iconComposer, 0).contentColor
                    h0_2.b(image, null, null, contentColor, iconComposer, 48, 4)
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
            }) as Function2<l_2, Int, Unit>
        }
        // Impl takes its arguments in the same order, so the modifier, leading, enabled, trailing
        // and text slots are forwarded at the same positions. The icon slot 0x70 is dropped
        // because leadingContent is a new lambda. changed1 is 0 because every default is already
        // resolved here.
        ListItemWithLeadingContentImpl(
            modifier1,
            leadingContent,
            leading1,
            enabled1,
            trailing1,
            text,
            restartComposer,
            (dirty and 0xe) or (dirty and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or (dirty and 0x70000),
            0
        )
        if (o_2.G()) {
            o_2.R()
        }
    }
    // w() may return null; only when it does not is a lambda registered through a to rerun this
    // function.
    val parentScopeOrNull = restartComposer.w()
    if (parentScopeOrNull != null) {
        val modifier2 = modifier1
        val icon2 = icon1
        val leading2 = leading1
        val enabled2 = enabled1
        val trailing2 = trailing1
        // The rerun passes the saved values, changed or 1 through F0_2.a, and the original
        // changed1, so defaulted slots are reset the same way again. text is captured directly
        // because it has no local copy.
        parentScopeOrNull.a { scopeComposer: l_2, _: Int ->
            ListItemWithIcon(
                modifier2,
                icon2,
                leading2,
                enabled2,
                trailing2,
                text,
                scopeComposer,
                F0_2.a(changed or 1),
                changed1
            )
        }
    }
}

/**
 * Shared body for both public entry points. Its icon argument is already a lambda and goes to
 * l0_2.b unchanged, while leading is wrapped with a style and tint first. The dirty handling
 * repeats ListItemWithIcon, except that the icon slot is checked with k instead of Q.
 */
private fun ListItemWithLeadingContentImpl(
    modifier: Modifier?,
    icon: Function2<l_2, Int, Unit>?,
    leading: Function2<l_2, Int, Unit>?,
    enabled: Boolean,
    trailing: Function2<l_2, Int, Unit>?,
    text: Function2<l_2, Int, Unit>,
    composer: l_2,
    changed: Int,
    changed1: Int
) {
    var dirty = changed
    val restartComposer = composer.o(-1458322453)
    var modifier1 = modifier
    var icon1 = icon
    var leading1 = leading
    var enabled1 = enabled
    var trailing1 = trailing

    // Flags per argument: whether it takes its default and whether it changed since the last composition
    val modifierDefault = changed1 and 1
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.Q(modifier)) 4 else 2) or changed
    }
    val iconDefault = changed1 and 2
    if (iconDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.k(icon)) 32 else 16)
    }
    val leadingDefault = changed1 and 4
    if (leadingDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.k(leading)) 256 else 128)
    }
    val enabledDefault = changed1 and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.c(enabled)) 2048 else 1024)
    }
    val trailingDefault = changed1 and 0x10
    if (trailingDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (restartComposer.k(trailing)) 16384 else 8192)
    }
    if ((changed1 and 0x20) != 0) {
        dirty = dirty or 196608
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (restartComposer.k(text)) 131072 else 65536)
    }
    // Same skip test as in ListItemWithIcon. When a public caller forwards its slots, a slot that
    // held 2 or 6 there still passes here, and only the empty icon slot is checked afresh with k.
    if ((dirty and 0x5b6db) == 74898 && restartComposer.s()) {
        restartComposer.C()
    } else {
        if (modifierDefault != 0) {
            modifier1 = Modifier.a_6
        }
        var leadingContent: Function2<l_2, Int, Unit>? = null
        if (iconDefault != 0) {
            icon1 = null
        }
        if (leadingDefault != 0) {
            leading1 = null
        }
        if (enabledDefault != 0) {
            enabled1 = true
        }
        if (trailingDefault != 0) {
            trailing1 = null
        }
        if (o_2.G()) {
            o_2.S(-1458322453, dirty, -1, "com.dormeria.lib.compose.composables.list.ListItem (ListItem.kt:85)")
        }
        // Only a non-null leading is wrapped. With null, leadingContent stays null and l0_2.b
        // receives null in its third slot.
        if (leading1 != null) {
            val content = leading1
            // The wrapper nests two c_2.b lambdas, each with its own key. The outer lambda passes
            // the inner one to v_2.a, and the inner one passes content to l1_2.a together with a
            // value built by G_2.c.
            leadingContent = c_2.b(restartComposer, 1334419312, true, { leadingComposer: l_2, leadingChanged: Int ->
                if ((leadingChanged and 0xb) == 2 && leadingComposer.s()) {
                    leadingComposer.C()
                } else {
                    if (o_2.G()) {
                        o_2.S(1334419312, leadingChanged, -1,
                            "com.dormeria.lib.compose.composables.list.ListItem.<anonymous>.<anonymous> (ListItem.kt:97)")
                    }
                    // Show the content at full alpha with the secondary text style in the content color
                    v_2.a(
                        u_2.a().c(1.0f),
                        c_2.b(leadingComposer, -675970000, true, { styleComposer: l_2, styleChanged: Int ->
                            if ((styleChanged and 0xb) == 2 && styleComposer.s()) {
                                styleComposer.C()
                            } else {
                                if (o_2.G()) {
                                    o_2.S(-675970000, styleChanged, -1,
                                        "com.dormeria.lib.compose.composables.list.ListItem.<anonymous>.<anonymous>.<anonymous> (ListItem.kt:98)")
                                }
                                // G_2.c gets p0_2.a.c(styleComposer, p0_2.b).c() first and the
                                // ListItemDefaults content color second. Every later argument is
                                // zero, 0L or null, ending with 16777214 and null.
                                l1_2.a(
                                    G_2.c(
                                        p0_2.a.c(styleComposer, p0_2.b).c(),
                                        ListItemDefaults.colors(styleComposer, 0).contentColor,
                                        0L, null, null, null, null, null, 0L, null,
                                        null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null,
                                        16777214, null
                                    ),
                                    content,
                                    styleComposer,
                                    0
                                )
                                if (o_2.G()) {
                                    o_2.R()
                                }
                            }
                        }),
                        leadingComposer,
                        C0_2.d or 0x30
                    )
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
            }) as Function2<l_2, Int, Unit>
        }
        // The first flag word reuses this function's slots: modifier (0xe), icon (0x70) and
        // enabled (0x1c00) stay in place. trailing moves up three bits, from 0xe000 into 0x70000,
        // because the fixed null now fills the fifth slot. 0x180000 sets bits 19 and 20 in the
        // seventh slot, for the text wrapper. The leading slot is not forwarded because
        // leadingContent is new.
        l0_2.b(
            modifier1,
            icon1,
            leadingContent,
            enabled1,
            null,
            trailing1,
            c_2.b(restartComposer, -1899093297, true, { textComposer: l_2, textChanged: Int ->
                if ((textChanged and 0xb) == 2 && textComposer.s()) {
                    textComposer.C()
                } else {
                    if (o_2.G()) {
                        o_2.S(-1899093297, textChanged, -1,
                            "com.dormeria.lib.compose.composables.list.ListItem.<anonymous> (ListItem.kt:90)")
                    }
                    // The text uses the b() member of the same p0_2.a.c(...) result whose c()
                    // member styles the leading content.
                    l1_2.a(p0_2.a.c(textComposer, p0_2.b).b(), text, textComposer, 0)
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
            }),
            restartComposer,
            0x180000 or (dirty and 0xe) or (dirty and 0x70) or (dirty and 0x1c00) or ((dirty shl 3) and 0x70000),
            16
        )
        if (o_2.G()) {
            o_2.R()
        }
    }
    // The rerun mirrors ListItemWithIcon: it passes the saved values, changed or 1 through F0_2.a,
    // and the original changed1.
    val parentScopeOrNull = restartComposer.w()
    if (parentScopeOrNull != null) {
        val modifier2 = modifier1
        val icon2 = icon1
        val leading2 = leading1
        val enabled2 = enabled1
        val trailing2 = trailing1
        parentScopeOrNull.a { scopeComposer: l_2, _: Int ->
            ListItemWithLeadingContentImpl(
                modifier2,
                icon2,
                leading2,
                enabled2,
                trailing2,
                text,
                scopeComposer,
                F0_2.a(changed or 1),
                changed1
            )
        }
    }
}

/**
 * Public entry for an icon given as an Int resource id. The Int goes through e_2.d inside the
 * leading lambda, so it is read again each time that lambda runs. A null iconRes, whether
 * defaulted or passed, means no icon lambda is built.
 */
public fun ListItemWithLeadingIconRes(
    modifier: Modifier?,
    iconRes: Int?,
    leading: Function2<l_2, Int, Unit>?,
    enabled: Boolean,
    trailing: Function2<l_2, Int, Unit>?,
    text: Function2<l_2, Int, Unit>,
    composer: l_2,
    changed: Int,
    changed1: Int
) {
    var dirty = changed
    val restartComposer = composer.o(1633421890)
    var modifier1 = modifier
    var iconRes1 = iconRes
    var leading1 = leading
    var enabled1 = enabled
    var trailing1 = trailing

    // Flags per argument: whether it takes its default and whether it changed since the last composition
    val modifierDefault = changed1 and 1
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.Q(modifier)) 4 else 2) or changed
    }
    val iconResDefault = changed1 and 2
    if (iconResDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        // The Int? resource id is checked with Q, as the modifier is, not with k as the lambdas
        // are.
        dirty = dirty or (if (restartComposer.Q(iconRes)) 32 else 16)
    }
    val leadingDefault = changed1 and 4
    if (leadingDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (restartComposer.k(leading)) 256 else 128)
    }
    val enabledDefault = changed1 and 8
    if (enabledDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (restartComposer.c(enabled)) 2048 else 1024)
    }
    val trailingDefault = changed1 and 0x10
    if (trailingDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (restartComposer.k(trailing)) 16384 else 8192)
    }
    if ((changed1 and 0x20) != 0) {
        dirty = dirty or 196608
    } else if ((changed and 0x70000) == 0) {
        dirty = dirty or (if (restartComposer.k(text)) 131072 else 65536)
    }
    if ((dirty and 0x5b6db) == 74898 && restartComposer.s()) {
        restartComposer.C()
    } else {
        if (modifierDefault != 0) {
            modifier1 = Modifier.a_6
        }
        var leadingContent: Function2<l_2, Int, Unit>? = null
        if (iconResDefault != 0) {
            iconRes1 = null
        }
        if (leadingDefault != 0) {
            leading1 = null
        }
        if (enabledDefault != 0) {
            enabled1 = true
        }
        if (trailingDefault != 0) {
            trailing1 = null
        }
        if (o_2.G()) {
            o_2.S(1633421890, dirty, -1, "com.dormeria.lib.compose.composables.list.ListItem (ListItem.kt:30)")
        }
        // Copying into res gives the lambda a non-null Int. The wrapping follows ListItemWithIcon,
        // except that the tinted call is h0_2.a, fed by e_2.d, with 56 instead of 48 as its flag.
        if (iconRes1 != null) {
            val res = iconRes1
            leadingContent = c_2.b(restartComposer, 1573240827, true, { iconComposer: l_2, iconChanged: Int ->
                if ((iconChanged and 0xb) == 2 && iconComposer.s()) {
                    iconComposer.C()
                } else {
                    if (o_2.G()) {
                        o_2.S(1573240827, iconChanged, -1,
                            "com.dormeria.lib.compose.composables.list.ListItem.<anonymous>.<anonymous> (ListItem.kt:35)")
                    }
                    h0_2.a(
                        e_2.d(res, iconComposer, 0),
                        null,
                        null,
                        ListItemDefaults.colors(iconComposer, 0).contentColor,
                        iconComposer,
                        56,
                        4
                    )
                    if (o_2.G()) {
                        o_2.R()
                    }
                }
            }) as Function2<l_2, Int, Unit>
        }
        // Same slot forwarding as in ListItemWithIcon: the iconRes slot is dropped and every other
        // slot keeps its position.
        ListItemWithLeadingContentImpl(
            modifier1,
            leadingContent,
            leading1,
            enabled1,
            trailing1,
            text,
            restartComposer,
            (dirty and 0xe) or (dirty and 0x380) or (dirty and 0x1c00) or (dirty and 0xe000) or (dirty and 0x70000),
            0
        )
        if (o_2.G()) {
            o_2.R()
        }
    }
    val parentScopeOrNull = restartComposer.w()
    if (parentScopeOrNull != null) {
        val modifier2 = modifier1
        val iconRes2 = iconRes1
        val leading2 = leading1
        val enabled2 = enabled1
        val trailing2 = trailing1
        // iconRes1 is captured after defaults are applied. Because changed1 is passed unchanged, a
        // defaulted iconRes is set to null again on the rerun.
        parentScopeOrNull.a { scopeComposer: l_2, _: Int ->
            ListItemWithLeadingIconRes(
                modifier2,
                iconRes2,
                leading2,
                enabled2,
                trailing2,
                text,
                scopeComposer,
                F0_2.a(changed or 1),
                changed1
            )
        }
    }
}
