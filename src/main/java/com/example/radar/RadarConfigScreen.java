/*
 * Builds a scrollable settings panel that edits a shared RadarConfig in place. rebuildRows turns
 * each setting into a Row holding a label, callbacks that change the config and a supplier of its
 * display text. rebuildWidgets then lays out buttons only for the rows that fit below the current
 * scroll offset. Every change goes through saveAndRefresh, which saves and rebuilds rows and
 * widgets so captions show current values, while scrolling only moves scrollOffset and rebuilds
 * widgets. extractRenderState draws the panel, header and scroll bar beneath those widgets.
 */
package com.example.radar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A screen that does not pause the game; the caller passes the screen to return to and the config
 * instance that every row edits directly.
 */
public final class RadarConfigScreen extends Screen {
    private static final Identifier BRAND_TEXTURE =
        Identifier.fromNamespaceAndPath(PlayerRadarClient.MOD_ID, "textures/gui/unreal_studios_logo.png");

    private static final int PANEL_WIDTH = 380;
    private static final int MAX_PANEL_HEIGHT = 340;
    /**
     * Header and footer heights are taken out of the panel height to work out how many rows fit
     * between them.
     */
    private static final int HEADER_HEIGHT = 84;
    private static final int FOOTER_HEIGHT = 46;
    private static final int ROW_HEIGHT = 28;
    private static final int INNER_PADDING = 16;

    private final Screen parent;
    private final RadarConfig config;
    /**
     * Display order of the settings; the list is cleared and refilled after every change.
     */
    private final List<Row> rows = new ArrayList<>();
    /**
     * Index of the first visible row; it survives widget rebuilds, so changing a value keeps the
     * list where it was, and rebuildWidgets clamps it into range.
     */
    private int scrollOffset = 0;

    public RadarConfigScreen(Screen parent, RadarConfig config) {
        super(Component.literal("Player Radar Settings"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void init() {
        // Rows must exist first because rebuildWidgets reads their count, labels and suppliers.
        rebuildRows();
        rebuildWidgets();
    }

    private void rebuildRows() {
        rows.clear();
        rows.add(Row.toggle("Radar", () -> {
            config.enabled = !config.enabled;
            saveAndRefresh();
        }, () -> onOff(config.enabled)));
        
        rows.add(Row.arrows("Radar Type", () -> {
            RadarConfig.RadarType[] types = RadarConfig.RadarType.values();
            // Stepping back from the first constant gives -1, which wraps to the last; with the
            // four radar types, ordinal 0 goes to 3.
            int index = config.radarType.ordinal() - 1;
            config.radarType = types[index < 0 ? types.length - 1 : index];
            saveAndRefresh();
        }, () -> {
            RadarConfig.RadarType[] types = RadarConfig.RadarType.values();
            // Stepping forward wraps by modulo, so ordinal 3 of four goes back to 0.
            config.radarType = types[(config.radarType.ordinal() + 1) % types.length];
            saveAndRefresh();
        }, () -> prettyRadarType(config.radarType)));
        // Only two corners are offered, so both arrows flip between them.
        rows.add(Row.arrows("Corner", () -> {
            toggleCorner();
            saveAndRefresh();
        }, () -> {
            toggleCorner();
            saveAndRefresh();
        }, () -> prettyCorner(config.corner)));
        rows.add(Row.toggle("Show Coords", () -> {
            config.showCoords = !config.showCoords;
            saveAndRefresh();
        }, () -> onOff(config.showCoords)));
        rows.add(Row.arrows("Coords Position", () -> {
            RadarConfig.CoordsPosition[] positions = RadarConfig.CoordsPosition.values();
            // Same wrap-around as Radar Type: going back from the first position selects the last.
            int index = config.coordsPosition.ordinal() - 1;
            config.coordsPosition = positions[index < 0 ? positions.length - 1 : index];
            saveAndRefresh();
        }, () -> {
            RadarConfig.CoordsPosition[] positions = RadarConfig.CoordsPosition.values();
            config.coordsPosition = positions[(config.coordsPosition.ordinal() + 1) % positions.length];
            saveAndRefresh();
        }, () -> prettyCoordsPosition(config.coordsPosition)));
        // Each step is rounded to one decimal so repeated 0.1 steps don't drift, then clamped to
        // 0.2–4.0; from 0.2, subtracting gives 0.1, which the clamp raises back to 0.2.
        rows.add(numberRow("Coords Size",
            () -> config.coordsScale = Math.max(0.2, roundTenth(config.coordsScale - 0.1)),
            () -> config.coordsScale = Math.min(4.0, roundTenth(config.coordsScale + 0.1)),
            () -> String.format("%.1fx", config.coordsScale)));
        // Offsets move in steps of 2 and stay within -500 to 500.
        rows.add(numberRow("Coords Offset X",
            () -> config.coordsOffsetX = Math.max(-500, config.coordsOffsetX - 2),
            () -> config.coordsOffsetX = Math.min(500, config.coordsOffsetX + 2),
            () -> Integer.toString(config.coordsOffsetX)));
        rows.add(numberRow("Coords Offset Y",
            () -> config.coordsOffsetY = Math.max(-500, config.coordsOffsetY - 2),
            () -> config.coordsOffsetY = Math.min(500, config.coordsOffsetY + 2),
            () -> Integer.toString(config.coordsOffsetY)));
        rows.add(numberRow("Radar Size",
            () -> config.radarSize = Math.max(50, config.radarSize - 10),
            () -> config.radarSize = Math.min(320, config.radarSize + 10),
            () -> Integer.toString(config.radarSize)));
        // Range moves in steps of 16 between 16 and 1024; the caption drops any fraction by
        // casting to int.
        rows.add(numberRow("Radar Range",
            () -> config.radarRange = Math.max(16.0, config.radarRange - 16.0),
            () -> config.radarRange = Math.min(1024.0, config.radarRange + 16.0),
            () -> Integer.toString((int) config.radarRange)));
        // Each number row clamps its own lower and upper bound, so pressing an arrow at a limit
        // leaves the value unchanged but still saves.
        rows.add(numberRow("Marker Size",
            () -> config.headSize = Math.max(2, config.headSize - 1),
            () -> config.headSize = Math.min(16, config.headSize + 1),
            () -> Integer.toString(config.headSize)));
        rows.add(numberRow("Arrow Size",
            () -> config.arrowSize = Math.max(4, config.arrowSize - 2),
            () -> config.arrowSize = Math.min(48, config.arrowSize + 2),
            () -> Integer.toString(config.arrowSize)));
        rows.add(numberRow("Padding",
            () -> config.padding = Math.max(0, config.padding - 2),
            () -> config.padding = Math.min(60, config.padding + 2),
            () -> Integer.toString(config.padding)));
    }

    /**
     * Wraps the plain adjustment lambdas so each arrow also saves and refreshes, keeping the clamp
     * logic free of that bookkeeping.
     */
    private Row numberRow(String label, Runnable left, Runnable right, Supplier<String> value) {
        return Row.arrows(label, () -> {
            left.run();
            saveAndRefresh();
        }, () -> {
            right.run();
            saveAndRefresh();
        }, value);
    }

    /**
     * Any corner other than TOP_RIGHT becomes TOP_RIGHT.
     */
    private void toggleCorner() {
        config.corner = config.corner == RadarConfig.Corner.TOP_RIGHT
            ? RadarConfig.Corner.TOP_LEFT
            : RadarConfig.Corner.TOP_RIGHT;
    }

    /**
     * Captions are read from the suppliers only when buttons are built, so the widgets must be
     * rebuilt after each change for the new value to appear.
     */
    private void saveAndRefresh() {
        config.save();
        rebuildRows();
        rebuildWidgets();
    }

    private int getPanelHeight() {
        // Keeps a 20-pixel margin on short windows and caps the panel at 340.
        return Math.min(MAX_PANEL_HEIGHT, height - 20);
    }

    private int getVisibleRows() {
        // At full height this is 340 - 84 - 46 - 24 = 186, and 186 / 28 gives 6 rows; very short
        // windows still show at least 4.
        int usableHeight = getPanelHeight() - HEADER_HEIGHT - FOOTER_HEIGHT - 24;
        return Math.max(4, usableHeight / ROW_HEIGHT);
    }

    @Override
    protected void rebuildWidgets() {
        clearWidgets();
        int panelHeight = getPanelHeight();
        int visibleRows = getVisibleRows();
        int panelX = (width - PANEL_WIDTH) / 2;
        // The panel is centred vertically but never starts closer than 10 pixels to the top.
        int panelY = Math.max(10, (height - panelHeight) / 2);
        int listX = panelX + INNER_PADDING;
        int listY = panelY + HEADER_HEIGHT + 12;
        // 380 - 32 - 12 = 336; the extra 12 pixels on the right leave room for the scroll bar.
        int rowWidth = PANEL_WIDTH - (INNER_PADDING * 2) - 12;
        int maxScroll = Math.max(0, rows.size() - visibleRows);
        // With 13 rows and 6 visible the largest offset is 7; clamping covers a window that grew
        // and now shows more rows.
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        for (int i = 0; i < visibleRows; i++) {
            int rowIndex = scrollOffset + i;
            if (rowIndex >= rows.size()) {
                break;
            }
            Row row = rows.get(rowIndex);
            int y = listY + i * ROW_HEIGHT;
            if (row.mode == RowMode.TOGGLE) {
                // A toggle row is one full-width button whose caption joins label and value.
                addButton(Button.builder(Component.literal(row.label + ": " + row.valueSupplier.get()), button -> row.primaryAction.run())
                    .bounds(listX, y, rowWidth, 20)
                    .build());
            } else {
                addArrowRow(listX, y, rowWidth, row);
            }
        }

        // Footer buttons sit 30 pixels above the panel's bottom edge.
        int footerY = panelY + panelHeight - 30;
        addButton(Button.builder(Component.literal("Restore Defaults"), button -> {
            // Defaults are written to the config, then saved and shown through the usual refresh.
            config.resetToDefaults();
            saveAndRefresh();
        }).bounds(panelX + INNER_PADDING, footerY, 150, 20).build());

        addButton(Button.builder(Component.literal("Done"), button -> onClose())
            .bounds(panelX + PANEL_WIDTH - INNER_PADDING - 130, footerY, 130, 20)
            .build());
    }

    private void addArrowRow(int x, int y, int width, Row row) {
        int labelWidth = 132;
        int arrowWidth = 24;
        int centerGap = 6;
        // At the usual row width, 336 - 132 - 48 - 12 leaves 144 pixels for the value.
        int centerWidth = width - labelWidth - arrowWidth * 2 - centerGap * 2;

        addButton(Button.builder(Component.literal("<"), button -> row.leftAction.run())
            .bounds(x + labelWidth, y, arrowWidth, 20)
            .build());
        // Disabled buttons serve as the value display and the row label
        Button value = Button.builder(Component.literal(row.valueSupplier.get()), button -> {
        }).bounds(x + labelWidth + arrowWidth + centerGap, y, centerWidth, 20).build();
        value.active = false;
        addButton(value);
        addButton(Button.builder(Component.literal(">"), button -> row.rightAction.run())
            .bounds(x + labelWidth + arrowWidth + centerGap + centerWidth + centerGap, y, arrowWidth, 20)
            .build());

        // The label occupies the 132-pixel column left of the arrows, shortened by 4 pixels to
        // leave a gap.
        Button label = Button.builder(Component.literal(row.label), button -> {
        }).bounds(x, y, labelWidth - 4, 20).build();
        label.active = false;
        addButton(label);
    }

    private void addButton(Button button) {
        this.addRenderableWidget(button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int maxScroll = Math.max(0, rows.size() - getVisibleRows());
        // A negative vertical amount (wheel down) moves toward later rows; the event is consumed
        // only when the offset actually changes.
        if (verticalAmount < 0 && scrollOffset < maxScroll) {
            scrollOffset++;
            rebuildWidgets();
            return true;
        }
        if (verticalAmount > 0 && scrollOffset > 0) {
            scrollOffset--;
            rebuildWidgets();
            return true;
        }
        // At either end of the list the scroll goes to the default handling.
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int panelHeight = getPanelHeight();
        int visibleRows = getVisibleRows();
        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = Math.max(10, (height - panelHeight) / 2);
        // Fills paint in order, each over the last: screen backdrop, offset shadow, panel body,
        // then the 2-pixel border edges.
        graphics.fill(0, 0, width, height, 0xB0050A12);
        graphics.fill(panelX + 6, panelY + 6, panelX + PANEL_WIDTH + 6, panelY + panelHeight + 6, 0x22000000);
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0xD2091320);
        int glow = 0xFF7A95FF;
        graphics.fill(panelX, panelY, panelX + PANEL_WIDTH, panelY + 2, glow);
        graphics.fill(panelX, panelY + panelHeight - 2, panelX + PANEL_WIDTH, panelY + panelHeight, glow);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelHeight, glow);
        graphics.fill(panelX + PANEL_WIDTH - 2, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, glow);
        // Header band and a 1-pixel divider marking where the list starts.
        graphics.fill(panelX + 2, panelY + 2, panelX + PANEL_WIDTH - 2, panelY + HEADER_HEIGHT, 0x33192A44);
        graphics.fill(panelX + INNER_PADDING - 4, panelY + HEADER_HEIGHT, panelX + PANEL_WIDTH - INNER_PADDING + 4, panelY + HEADER_HEIGHT + 1, 0x335F7FFF);
        // The logo is drawn at 120 by 60 from a texture of that same size, so the whole image
        // shows unscaled.
        graphics.blit(RenderPipelines.GUI_TEXTURED, BRAND_TEXTURE, panelX + INNER_PADDING, panelY + 12, 0, 0, 120, 60, 120, 60);
        graphics.text(font, "PLAYER RADAR", panelX + 150, panelY + 20, 0xFFFFFFFF, true);
        graphics.text(font, "Minecraft 26.2 settings", panelX + 150, panelY + 38, 0xFFAFC8FF, false);
        graphics.text(font, "Use arrows - scroll for more", panelX + 150, panelY + 52, 0xFF8EA8D8, false);
        // The track spans the list area between header and footer, to the right of the rows.
        drawScrollBar(graphics, panelX + PANEL_WIDTH - 8, panelY + HEADER_HEIGHT + 12, panelHeight - HEADER_HEIGHT - FOOTER_HEIGHT - 12, visibleRows);
        // Called last so the buttons are drawn over the panel.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void drawScrollBar(GuiGraphicsExtractor graphics, int x, int y, int height, int visibleRows) {
        graphics.fill(x, y, x + 4, y + height, 0x441B2D4B);
        // Clamped to 1 so the division below never divides by zero when every row fits; then
        // scrollOffset is 0 and the knob stays at the top.
        int maxScroll = Math.max(1, rows.size() - visibleRows);
        // Knob height follows the visible share; a 198-pixel track with 6 of 13 rows gives 91
        // pixels, never under 18.
        int knobHeight = Math.max(18, height * visibleRows / Math.max(rows.size(), 1));
        // At offset 7 of 7 the knob moves down 198 - 91 = 107 pixels, reaching the bottom.
        int knobY = y + (height - knobHeight) * scrollOffset / maxScroll;
        graphics.fill(x, knobY, x + 4, knobY + knobHeight, 0xFF7A95FF);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    @Override
    public void onClose() {
        // Hands control back to the screen that opened this one.
        this.minecraft.gui.setScreen(parent);
    }

    private static double roundTenth(double value) {
        // Scales to tenths, rounds to the nearest whole and scales back: 0.30000000000000004
        // becomes 3, then 0.3.
        return Math.round(value * 10.0) / 10.0;
    }

    private static String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    private static String prettyCorner(RadarConfig.Corner corner) {
        return corner == RadarConfig.Corner.TOP_RIGHT ? "Top Right" : "Top Left";
    }

    private static String prettyCoordsPosition(RadarConfig.CoordsPosition position) {
        // Enum switch expressions must cover every constant, so adding one to CoordsPosition will
        // not compile until it gets a label here.
        return switch (position) {
            case TOP -> "Top";
            case BOTTOM -> "Bottom";
            case LEFT -> "Left";
            case RIGHT -> "Right";
            case CENTER -> "Center";
        };
    }

    private static String prettyRadarType(RadarConfig.RadarType type) {
        return switch (type) {
            case ROUND -> "Round";
            case SQUARE -> "Square";
            case SQUARE_ALT -> "Square Alt";
            case DECAGON -> "Decagon";
        };
    }

    /**
     * Chooses between a single full-width button and the label, arrows and value layout.
     */
    private enum RowMode {
        TOGGLE, ARROWS
    }

    /**
     * A toggle row uses only primaryAction and an arrow row only leftAction and rightAction; the
     * unused callbacks are null, so the mode must be checked before running them.
     */
    private static final class Row {
        private final String label;
        private final RowMode mode;
        private final Runnable primaryAction;
        private final Runnable leftAction;
        private final Runnable rightAction;
        private final Supplier<String> valueSupplier;

        private Row(String label, RowMode mode, Runnable primaryAction, Runnable leftAction, Runnable rightAction, Supplier<String> valueSupplier) {
            this.label = label;
            this.mode = mode;
            this.primaryAction = primaryAction;
            this.leftAction = leftAction;
            this.rightAction = rightAction;
            this.valueSupplier = valueSupplier;
        }

        private static Row toggle(String label, Runnable action, Supplier<String> valueSupplier) {
            return new Row(label, RowMode.TOGGLE, action, null, null, valueSupplier);
        }

        private static Row arrows(String label, Runnable left, Runnable right, Supplier<String> valueSupplier) {
            return new Row(label, RowMode.ARROWS, null, left, right, valueSupplier);
        }
    }
}
