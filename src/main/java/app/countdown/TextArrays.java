/*
 * Builds the app's fixed lists of display text and colors, and returns each list as a new array on
 * every call. The topic methods look up string resources through the given Context, so their text
 * follows the device configuration at the time of the call. The message and color methods return
 * literals that do not change with locale. The topic arrays line up by position: getAllTopicNames
 * and getTopicDescriptions each hold 82 entries with a special entry at index 0, while
 * getTopicNames and getTopicShortNames start their topics at index 0. The message arrays are pools
 * of interchangeable Turkish lines, one pool each for tokens running out, tokens refilled, a first
 * welcome and a return welcome.
 */
package app.countdown;

import android.content.Context;

/**
 * Being abstract, the class can't be instantiated itself, and with no fields no call depends on an
 * earlier one.
 */
public abstract class TextArrays {

    /**
     * Returns 90 topic labels with no placeholder at index 0. Indices 0 to 66 are the topics from
     * the number game through smart guessing, 67 to 80 are the fourteen province entries, and 81
     * to 89 are nine service_place_extra entries that no other method here includes. For i below
     * 81, entry i equals entry i + 1 of getAllTopicNames and entry i of getTopicShortNames. For
     * example, index 2 is the geography name, which sits at index 3 in getAllTopicNames.
     */
    public static String[] getTopicNames(Context context) {
        // Each entry is looked up on this call through context.getResources(), so a locale change
        // between calls gives different text. A resource id absent from the app's resources makes
        // getString throw Resources.NotFoundException, and a null context throws
        // NullPointerException before any entry is built.
        return new String[]{
                context.getResources().getString(R.string.number_game_name),
                context.getResources().getString(R.string.general_knowledge_name),
                context.getResources().getString(R.string.geography_name),
                context.getResources().getString(R.string.computers_name),
                context.getResources().getString(R.string.science_name),
                context.getResources().getString(R.string.politics_name),
                context.getResources().getString(R.string.literature_name),
                context.getResources().getString(R.string.history_name),
                context.getResources().getString(R.string.music_name),
                context.getResources().getString(R.string.sports_name),
                context.getResources().getString(R.string.view_name),
                context.getResources().getString(R.string.philosophy_name),
                context.getResources().getString(R.string.cinema_name),
                context.getResources().getString(R.string.art_name),
                context.getResources().getString(R.string.economics_name),
                context.getResources().getString(R.string.health_name),
                context.getResources().getString(R.string.autos_name),
                context.getResources().getString(R.string.mathematics_name),
                context.getResources().getString(R.string.riddles_name),
                context.getResources().getString(R.string.billionaires_name),
                context.getResources().getString(R.string.air_thrillers_name),
                context.getResources().getString(R.string.iconic_logos_name),
                context.getResources().getString(R.string.hidden_capitals_name),
                context.getResources().getString(R.string.us_presidents_name),
                context.getResources().getString(R.string.capitals_of_life_name),
                context.getResources().getString(R.string.three_way_render_name),
                context.getResources().getString(R.string.guess_the_faith_name),
                context.getResources().getString(R.string.shorts_name),
                context.getResources().getString(R.string.vlog_name),
                context.getResources().getString(R.string.urban_legends_name),
                context.getResources().getString(R.string.org_chart_name),
                context.getResources().getString(R.string.soundtracks_name),
                context.getResources().getString(R.string.circle_names_name),
                context.getResources().getString(R.string.art_and_caption_name),
                context.getResources().getString(R.string.architectures_name),
                context.getResources().getString(R.string.circular_maps_name),
                context.getResources().getString(R.string.tourist_traps_name),
                context.getResources().getString(R.string.game_logos_name),
                context.getResources().getString(R.string.planet_oddities_name),
                context.getResources().getString(R.string.long_bridges_name),
                context.getResources().getString(R.string.free_city_of_china),
                context.getResources().getString(R.string.stamp_collection_name),
                context.getResources().getString(R.string.total_ban_name),
                context.getResources().getString(R.string.card_game_name),
                context.getResources().getString(R.string.bomberman_time_name),
                context.getResources().getString(R.string.north_side_name),
                context.getResources().getString(R.string.geolingulocation_name),
                context.getResources().getString(R.string.martians_name),
                context.getResources().getString(R.string.geolingulocation2_name),
                context.getResources().getString(R.string.tiny_paradises_name),
                context.getResources().getString(R.string.borders_name),
                context.getResources().getString(R.string.spin_and_win_name),
                context.getResources().getString(R.string.puzzle_name),
                context.getResources().getString(R.string.from_hand_name),
                context.getResources().getString(R.string.espyonage_name),
                context.getResources().getString(R.string.your_mind_s_eye_name),
                context.getResources().getString(R.string.smart_measurement_name),
                context.getResources().getString(R.string.the_smart_spotting_name),
                context.getResources().getString(R.string.antigeopolitics_name),
                context.getResources().getString(R.string.inventions_week_name),
                context.getResources().getString(R.string.eye_to_eye_name),
                context.getResources().getString(R.string.weakest_link_name),
                context.getResources().getString(R.string.twittery_flittery_name),
                context.getResources().getString(R.string.letters_game_name),
                context.getResources().getString(R.string.garbage_day_name),
                context.getResources().getString(R.string.inaccuracy_name),
                context.getResources().getString(R.string.smart_guessing_name),
                context.getResources().getString(R.string.province_aksaray),
                context.getResources().getString(R.string.province_bayburt),
                context.getResources().getString(R.string.province_karaman),
                context.getResources().getString(R.string.province_kirikkale),
                context.getResources().getString(R.string.province_batman),
                context.getResources().getString(R.string.province_sirnak),
                context.getResources().getString(R.string.province_bartin),
                context.getResources().getString(R.string.province_ardahan),
                context.getResources().getString(R.string.province_igdir),
                context.getResources().getString(R.string.province_yalova),
                context.getResources().getString(R.string.province_karabuk),
                context.getResources().getString(R.string.province_kilis),
                context.getResources().getString(R.string.province_osmaniye),
                context.getResources().getString(R.string.province_duzce),
                context.getResources().getString(R.string.service_place_extra_1),
                context.getResources().getString(R.string.service_place_extra_2),
                context.getResources().getString(R.string.service_place_extra_3),
                context.getResources().getString(R.string.service_place_extra_4),
                context.getResources().getString(R.string.service_place_extra_5),
                context.getResources().getString(R.string.service_place_extra_6),
                context.getResources().getString(R.string.service_place_extra_7),
                context.getResources().getString(R.string.service_place_extra_8),
                context.getResources().getString(R.string.service_place_extra_9)
        };
    }

    /**
     * Returns 82 entries: the random-topic label at index 0, followed by the same 81 topic and
     * province labels that begin getTopicNames. A position in this array maps to getTopicNames by
     * subtracting one; for example, 3 maps to 2, and both are the geography name. Index 0 has no
     * counterpart there, and the nine service_place_extra entries are left out. Its length and
     * order match getTopicDescriptions, so one index picks a name and its description.
     */
    public static String[] getAllTopicNames(Context context) {
        // Any entry inserted or reordered here has to be mirrored in getTopicDescriptions at the
        // same index, and in getTopicNames and getTopicShortNames one index lower; otherwise
        // positions pair a name with the wrong text.
        return new String[]{
                context.getResources().getString(R.string.random_name),
                context.getResources().getString(R.string.number_game_name),
                context.getResources().getString(R.string.general_knowledge_name),
                context.getResources().getString(R.string.geography_name),
                context.getResources().getString(R.string.computers_name),
                context.getResources().getString(R.string.science_name),
                context.getResources().getString(R.string.politics_name),
                context.getResources().getString(R.string.literature_name),
                context.getResources().getString(R.string.history_name),
                context.getResources().getString(R.string.music_name),
                context.getResources().getString(R.string.sports_name),
                context.getResources().getString(R.string.view_name),
                context.getResources().getString(R.string.philosophy_name),
                context.getResources().getString(R.string.cinema_name),
                context.getResources().getString(R.string.art_name),
                context.getResources().getString(R.string.economics_name),
                context.getResources().getString(R.string.health_name),
                context.getResources().getString(R.string.autos_name),
                context.getResources().getString(R.string.mathematics_name),
                context.getResources().getString(R.string.riddles_name),
                context.getResources().getString(R.string.billionaires_name),
                context.getResources().getString(R.string.air_thrillers_name),
                context.getResources().getString(R.string.iconic_logos_name),
                context.getResources().getString(R.string.hidden_capitals_name),
                context.getResources().getString(R.string.us_presidents_name),
                context.getResources().getString(R.string.capitals_of_life_name),
                context.getResources().getString(R.string.three_way_render_name),
                context.getResources().getString(R.string.guess_the_faith_name),
                context.getResources().getString(R.string.shorts_name),
                context.getResources().getString(R.string.vlog_name),
                context.getResources().getString(R.string.urban_legends_name),
                context.getResources().getString(R.string.org_chart_name),
                context.getResources().getString(R.string.soundtracks_name),
                context.getResources().getString(R.string.circle_names_name),
                context.getResources().getString(R.string.art_and_caption_name),
                context.getResources().getString(R.string.architectures_name),
                context.getResources().getString(R.string.circular_maps_name),
                context.getResources().getString(R.string.tourist_traps_name),
                context.getResources().getString(R.string.game_logos_name),
                context.getResources().getString(R.string.planet_oddities_name),
                context.getResources().getString(R.string.long_bridges_name),
                context.getResources().getString(R.string.free_city_of_china),
                context.getResources().getString(R.string.stamp_collection_name),
                context.getResources().getString(R.string.total_ban_name),
                context.getResources().getString(R.string.card_game_name),
                context.getResources().getString(R.string.bomberman_time_name),
                context.getResources().getString(R.string.north_side_name),
                context.getResources().getString(R.string.geolingulocation_name),
                context.getResources().getString(R.string.martians_name),
                context.getResources().getString(R.string.geolingulocation2_name),
                context.getResources().getString(R.string.tiny_paradises_name),
                context.getResources().getString(R.string.borders_name),
                context.getResources().getString(R.string.spin_and_win_name),
                context.getResources().getString(R.string.puzzle_name),
                context.getResources().getString(R.string.from_hand_name),
                context.getResources().getString(R.string.espyonage_name),
                context.getResources().getString(R.string.your_mind_s_eye_name),
                context.getResources().getString(R.string.smart_measurement_name),
                context.getResources().getString(R.string.the_smart_spotting_name),
                context.getResources().getString(R.string.antigeopolitics_name),
                context.getResources().getString(R.string.inventions_week_name),
                context.getResources().getString(R.string.eye_to_eye_name),
                context.getResources().getString(R.string.weakest_link_name),
                context.getResources().getString(R.string.twittery_flittery_name),
                context.getResources().getString(R.string.letters_game_name),
                context.getResources().getString(R.string.garbage_day_name),
                context.getResources().getString(R.string.inaccuracy_name),
                context.getResources().getString(R.string.smart_guessing_name),
                context.getResources().getString(R.string.province_aksaray),
                context.getResources().getString(R.string.province_bayburt),
                context.getResources().getString(R.string.province_karaman),
                context.getResources().getString(R.string.province_kirikkale),
                context.getResources().getString(R.string.province_batman),
                context.getResources().getString(R.string.province_sirnak),
                context.getResources().getString(R.string.province_bartin),
                context.getResources().getString(R.string.province_ardahan),
                context.getResources().getString(R.string.province_igdir),
                context.getResources().getString(R.string.province_yalova),
                context.getResources().getString(R.string.province_karabuk),
                context.getResources().getString(R.string.province_kilis),
                context.getResources().getString(R.string.province_osmaniye),
                context.getResources().getString(R.string.province_duzce)
        };
    }

    /**
     * Looks up the same string ids, in the same order, as the first 81 entries of getTopicNames,
     * so under one configuration its entries equal those index for index. It has no random entry
     * at index 0 and no service_place_extra entries, giving 81 entries from index 0 (number game)
     * to 80 (the last province, duzce).
     */
    public static String[] getTopicShortNames(Context context) {
        // As in the other topic methods, every string is looked up again, so each call runs 81
        // resource lookups. The returned array is new and held by nothing here, so a caller can
        // keep and reuse it.
        return new String[]{
                context.getResources().getString(R.string.number_game_name),
                context.getResources().getString(R.string.general_knowledge_name),
                context.getResources().getString(R.string.geography_name),
                context.getResources().getString(R.string.computers_name),
                context.getResources().getString(R.string.science_name),
                context.getResources().getString(R.string.politics_name),
                context.getResources().getString(R.string.literature_name),
                context.getResources().getString(R.string.history_name),
                context.getResources().getString(R.string.music_name),
                context.getResources().getString(R.string.sports_name),
                context.getResources().getString(R.string.view_name),
                context.getResources().getString(R.string.philosophy_name),
                context.getResources().getString(R.string.cinema_name),
                context.getResources().getString(R.string.art_name),
                context.getResources().getString(R.string.economics_name),
                context.getResources().getString(R.string.health_name),
                context.getResources().getString(R.string.autos_name),
                context.getResources().getString(R.string.mathematics_name),
                context.getResources().getString(R.string.riddles_name),
                context.getResources().getString(R.string.billionaires_name),
                context.getResources().getString(R.string.air_thrillers_name),
                context.getResources().getString(R.string.iconic_logos_name),
                context.getResources().getString(R.string.hidden_capitals_name),
                context.getResources().getString(R.string.us_presidents_name),
                context.getResources().getString(R.string.capitals_of_life_name),
                context.getResources().getString(R.string.three_way_render_name),
                context.getResources().getString(R.string.guess_the_faith_name),
                context.getResources().getString(R.string.shorts_name),
                context.getResources().getString(R.string.vlog_name),
                context.getResources().getString(R.string.urban_legends_name),
                context.getResources().getString(R.string.org_chart_name),
                context.getResources().getString(R.string.soundtracks_name),
                context.getResources().getString(R.string.circle_names_name),
                context.getResources().getString(R.string.art_and_caption_name),
                context.getResources().getString(R.string.architectures_name),
                context.getResources().getString(R.string.circular_maps_name),
                context.getResources().getString(R.string.tourist_traps_name),
                context.getResources().getString(R.string.game_logos_name),
                context.getResources().getString(R.string.planet_oddities_name),
                context.getResources().getString(R.string.long_bridges_name),
                context.getResources().getString(R.string.free_city_of_china),
                context.getResources().getString(R.string.stamp_collection_name),
                context.getResources().getString(R.string.total_ban_name),
                context.getResources().getString(R.string.card_game_name),
                context.getResources().getString(R.string.bomberman_time_name),
                context.getResources().getString(R.string.north_side_name),
                context.getResources().getString(R.string.geolingulocation_name),
                context.getResources().getString(R.string.martians_name),
                context.getResources().getString(R.string.geolingulocation2_name),
                context.getResources().getString(R.string.tiny_paradises_name),
                context.getResources().getString(R.string.borders_name),
                context.getResources().getString(R.string.spin_and_win_name),
                context.getResources().getString(R.string.puzzle_name),
                context.getResources().getString(R.string.from_hand_name),
                context.getResources().getString(R.string.espyonage_name),
                context.getResources().getString(R.string.your_mind_s_eye_name),
                context.getResources().getString(R.string.smart_measurement_name),
                context.getResources().getString(R.string.the_smart_spotting_name),
                context.getResources().getString(R.string.antigeopolitics_name),
                context.getResources().getString(R.string.inventions_week_name),
                context.getResources().getString(R.string.eye_to_eye_name),
                context.getResources().getString(R.string.weakest_link_name),
                context.getResources().getString(R.string.twittery_flittery_name),
                context.getResources().getString(R.string.letters_game_name),
                context.getResources().getString(R.string.garbage_day_name),
                context.getResources().getString(R.string.inaccuracy_name),
                context.getResources().getString(R.string.smart_guessing_name),
                context.getResources().getString(R.string.province_aksaray),
                context.getResources().getString(R.string.province_bayburt),
                context.getResources().getString(R.string.province_karaman),
                context.getResources().getString(R.string.province_kirikkale),
                context.getResources().getString(R.string.province_batman),
                context.getResources().getString(R.string.province_sirnak),
                context.getResources().getString(R.string.province_bartin),
                context.getResources().getString(R.string.province_ardahan),
                context.getResources().getString(R.string.province_igdir),
                context.getResources().getString(R.string.province_yalova),
                context.getResources().getString(R.string.province_karabuk),
                context.getResources().getString(R.string.province_kilis),
                context.getResources().getString(R.string.province_osmaniye),
                context.getResources().getString(R.string.province_duzce)
        };
    }

    /**
     * Returns 82 entries aligned with getAllTopicNames. Index 0 holds topic_image_none opposite
     * the random entry, and indices 1 to 67 hold the description of the matching topic. Indices 68
     * to 81 hold the province _image resources rather than _description ones. For instance, index
     * 3 is the geography description, matching getAllTopicNames index 3, and index 68 is the
     * aksaray image string, matching the aksaray name at index 68.
     */
    public static String[] getTopicDescriptions(Context context) {
        // Index 41 uses the free_city_of_china_description id, while the name methods use
        // free_city_of_china with no _name suffix. Pairing works by position, not by id spelling,
        // so the ids need not share a stem.
        return new String[]{
                context.getResources().getString(R.string.topic_image_none),
                context.getResources().getString(R.string.number_game_description),
                context.getResources().getString(R.string.general_knowledge_description),
                context.getResources().getString(R.string.geography_description),
                context.getResources().getString(R.string.computers_description),
                context.getResources().getString(R.string.science_description),
                context.getResources().getString(R.string.politics_description),
                context.getResources().getString(R.string.literature_description),
                context.getResources().getString(R.string.history_description),
                context.getResources().getString(R.string.music_description),
                context.getResources().getString(R.string.sports_description),
                context.getResources().getString(R.string.view_description),
                context.getResources().getString(R.string.philosophy_description),
                context.getResources().getString(R.string.cinema_description),
                context.getResources().getString(R.string.art_description),
                context.getResources().getString(R.string.economics_description),
                context.getResources().getString(R.string.health_description),
                context.getResources().getString(R.string.autos_description),
                context.getResources().getString(R.string.mathematics_description),
                context.getResources().getString(R.string.riddles_description),
                context.getResources().getString(R.string.billionaires_description),
                context.getResources().getString(R.string.air_thrillers_description),
                context.getResources().getString(R.string.iconic_logos_description),
                context.getResources().getString(R.string.hidden_capitals_description),
                context.getResources().getString(R.string.us_presidents_description),
                context.getResources().getString(R.string.capitals_of_life_description),
                context.getResources().getString(R.string.three_way_render_description),
                context.getResources().getString(R.string.guess_the_faith_description),
                context.getResources().getString(R.string.shorts_description),
                context.getResources().getString(R.string.vlog_description),
                context.getResources().getString(R.string.urban_legends_description),
                context.getResources().getString(R.string.org_chart_description),
                context.getResources().getString(R.string.soundtracks_description),
                context.getResources().getString(R.string.circle_names_description),
                context.getResources().getString(R.string.art_and_caption_description),
                context.getResources().getString(R.string.architectures_description),
                context.getResources().getString(R.string.circular_maps_description),
                context.getResources().getString(R.string.tourist_traps_description),
                context.getResources().getString(R.string.game_logos_description),
                context.getResources().getString(R.string.planet_oddities_description),
                context.getResources().getString(R.string.long_bridges_description),
                context.getResources().getString(R.string.free_city_of_china_description),
                context.getResources().getString(R.string.stamp_collection_description),
                context.getResources().getString(R.string.total_ban_description),
                context.getResources().getString(R.string.card_game_description),
                context.getResources().getString(R.string.bomberman_time_description),
                context.getResources().getString(R.string.north_side_description),
                context.getResources().getString(R.string.geolingulocation_description),
                context.getResources().getString(R.string.martians_description),
                context.getResources().getString(R.string.geolingulocation2_description),
                context.getResources().getString(R.string.tiny_paradises_description),
                context.getResources().getString(R.string.borders_description),
                context.getResources().getString(R.string.spin_and_win_description),
                context.getResources().getString(R.string.puzzle_description),
                context.getResources().getString(R.string.from_hand_description),
                context.getResources().getString(R.string.espyonage_description),
                context.getResources().getString(R.string.your_mind_s_eye_description),
                context.getResources().getString(R.string.smart_measurement_description),
                context.getResources().getString(R.string.the_smart_spotting_description),
                context.getResources().getString(R.string.antigeopolitics_description),
                context.getResources().getString(R.string.inventions_week_description),
                context.getResources().getString(R.string.eye_to_eye_description),
                context.getResources().getString(R.string.weakest_link_description),
                context.getResources().getString(R.string.twittery_flittery_description),
                context.getResources().getString(R.string.letters_game_description),
                context.getResources().getString(R.string.garbage_day_description),
                context.getResources().getString(R.string.inaccuracy_description),
                context.getResources().getString(R.string.smart_guessing_description),
                context.getResources().getString(R.string.province_aksaray_image),
                context.getResources().getString(R.string.province_bayburt_image),
                context.getResources().getString(R.string.province_karaman_image),
                context.getResources().getString(R.string.province_kirikkale_image),
                context.getResources().getString(R.string.province_batman_image),
                context.getResources().getString(R.string.province_sirnak_image),
                context.getResources().getString(R.string.province_bartin_image),
                context.getResources().getString(R.string.province_ardahan_image),
                context.getResources().getString(R.string.province_igdir_image),
                context.getResources().getString(R.string.province_yalova_image),
                context.getResources().getString(R.string.province_karabuk_image),
                context.getResources().getString(R.string.province_kilis_image),
                context.getResources().getString(R.string.province_osmaniye_image),
                context.getResources().getString(R.string.province_duzce_image)
        };
    }

    /**
     * Builds a new pool of five hard-coded Turkish lines whose text tells the player their tokens
     * have run out. These are literals, not resources, so they stay the same in every locale.
     * Valid indices are 0 to 4, so a random pick has to draw from 0 up to the length minus one.
     */
    public static String[] getOutOfTokensMessages() {
        // The size has to equal the highest index assigned below plus one. Adding a sixth line
        // without raising this to 6 throws ArrayIndexOutOfBoundsException at messages[5], and
        // raising it without assigning the slot leaves a null entry.
        String[] messages = new String[5];

        // The two literals joined with + form one constant string, so this slot holds a single
        // message. It says the tokens seem to be gone and urges renewing them to take on the next
        // question.
        messages[0] = "Hay aksi, jetonların bitmiş görünüyor. Bilgini konuşturmaya devam etmek için jetonlarını yenile " +
                "ve bir sonraki soruyu fethet!";

        // Says the tokens may be gone but the player's knowledge is not, and points to earning new
        // tokens to reach right answers.
        messages[1] = "Jetonların bitmiş olabilir, ama bilgi gücün tükenmedi! Yeni jetonlar kazanarak doğru cevaplara ulaş!";

        // Also a two-part constant. It says the game goes on and that new tokens let the player
        // resume where they left off.
        messages[2] = "Jetonların bitmiş gibi görünüyor, ama oyun devam ediyor. Yeni jetonlar kazanarak kaldığın yerden devam edebilirsin. " +
                "Unutma, en büyük zaferler biraz sabır gerektirir.";

        // Says new tokens are needed to succeed in the quiz and urges earning them now to keep
        // playing.
        messages[3] = "Bilgi yarışmasında başarılı olmak için yeni jetonlara ihtiyacın var! Haydi şimdi jetonları kazan ve oyuna devam et!";

        // Last slot, index 4; says the hardest questions are waiting once tokens are earned.
        messages[4] = "En zor sorular seni bekliyor! Jetonlarını kazan ve bilgeliğinle bu zorluğu aş!";

        // The caller gets its own new array, so shuffling or editing it affects no later call.
        return messages;
    }

    /**
     * Builds a new pool of six Turkish lines congratulating the player on having tokens again.
     * Like the out-of-tokens pool, these are literals that stay the same in every locale, with
     * indices 0 to 5.
     */
    public static String[] getTokensRefilledMessages() {
        // A size of 6 matches the assignments to indices 0 through 5. A mismatch throws or leaves
        // a null slot, as in getOutOfTokensMessages.
        String[] messages = new String[6];

        // Greets the new tokens and says the player is back on stage, one step nearer to winning.
        messages[0] = "Harika! Yeni jetonlarınla bilgi yarışmasında tekrar sahnedesin. Şimdi zafere bir adım daha yakınsın!";

        // Congratulates the player on renewed tokens and says the knowledge journey continues with
        // the next questions.
        messages[1] = "Tebrikler! Jetonların yenilendi ve bilgi yolculuğun devam ediyor. Şimdi sıradaki soruları görme zamanı!";

        // Confirms the tokens were won and urges aiming for a high score.
        messages[2] = "Jetonları başarıyla kazandın! Şimdi tüm bilgini kullanarak yüksek skoru hedefle!";

        // Encourages the player to keep testing their knowledge and reach the top score.
        messages[3] = "Harika! Yeni jetonlarınla bilgini test etmeye devam et, sana güveniyorum en yüksek skoru sen elde et!";

        // Welcomes the player back with tokens and asks if they are ready to break new records.
        messages[4] = "Jetonlarınla geri döndün! Bilgi yarışmasında yeni rekorlar kırmaya hazır mısın?";

        // Last slot, index 5; says earning tokens put the player back in control of the game.
        messages[5] = "İşte bu! Jeton kazanarak oyunun iplerini tekrar eline aldın. Unutma, biz buraya yeni değil, geri geldik.";

        // A new array on each call, so callers may reorder it freely.
        return messages;
    }

    /**
     * Builds a pool of eight Turkish welcome lines, indices 0 to 7, as literals that stay the same
     * in every locale. The greetings for a returning player are in the separate
     * getWelcomeBackMessages pool.
     */
    public static String[] getWelcomeMessages() {
        // The size 8 has to stay one more than the last index written, 7.
        String[] messages = new String[8];

        // Welcomes the player to the knowledge journey and says it is time to test their wits and
        // knowledge.
        messages[0] = "Bilgi yolculuğuna Hoş geldin! Şimdi zekanı ve bilgini test etme zamanı. Hadi, en iyisini yap!";

        // Says the game was waiting for the player and invites them to show their knowledge and
        // start climbing.
        messages[1] = "Bu oyun seni bekliyordu! Hoş geldin! Hadi, bilgi gücünü göster ve zirveye tırmanmaya başla!";

        // Asks whether the player is ready to explore the limits of their wits and knowledge, and
        // invites them to take on the questions.
        messages[2] = "Hoş geldin! Zeka ve bilginin sınırlarını keşfetmeye hazır mısın? Hadi, sorulara meydan oku ve kazan!";

        // Invites the player to feel the excitement of the quiz and aim for the highest points.
        messages[3] = "Hoş geldin! Şimdi bilgi yarışmasının heyecanını hissetme zamanı! En yüksek puanları hedefle ve birinci ol!";

        // One of the lines here without an explicit greeting; it invites the player to start and
        // prove themselves.
        messages[4] = "Bilgini test etmenin tam zamanı! Hadi, başla ve kendini kanıtla!";

        // Says the power of knowledge is the player's, and urges answering the questions
        // correctly.
        messages[5] = "Bilginin gücü sende! Şimdi zekanı konuştur ve soruları doğru yanıtla!";

        // Announces a new quiz adventure and challenges the player to take on the hardest
        // questions.
        messages[6] = "Bilgi yarışmasında yeni bir macera başlıyor! Hadi, en zor sorulara meydan oku ve zafer kazan!";

        // Last slot, index 7; welcomes the player to the game and urges answering correctly to
        // reach the top.
        messages[7] = "Oyuna hoş geldin! Şimdi bilginin zirvesine ulaşmak için soruları doğru cevapla ve kazanmaya başla!";

        // Returns a new array, so changes by one caller never reach another.
        return messages;
    }

    /**
     * Builds a pool of eleven Turkish greetings for a returning player, indices 0 to 10, which
     * makes it the largest of the four message pools.
     */
    public static String[] getWelcomeBackMessages() {
        // The size 11 covers messages[0] through messages[10], and has to grow with any added
        // line.
        String[] messages = new String[11];

        // Welcomes the player again and asks if they are ready to climb higher, one step further.
        messages[0] = "Tekrar hoş geldin! Bilgi gücünle daha da yükseğe çıkmaya hazır mısın? Hadi, bir adım daha ileri git!";

        // Says it is great to have the player back and urges climbing to the top once more.
        messages[1] = "Yeniden burada olman harika! Hadi, şimdi bilgini kullanarak bir kez daha zirveye tırman!";

        // Greets the player as a champion and invites them to show what they know best.
        messages[2] = "Hoş geldin şampiyon! Başarılarını devam ettirmek için en iyi bildiklerini ortaya koyma zamanı!";

        // Says the player is back on stage and another adventure full of knowledge awaits.
        messages[3] = "Tekrar sahnedesin! Bilgi dolu bir macera daha seni bekliyor. Soruları fethetmeye hazır mısın?";

        // Welcomes the player back and urges arming themselves with more knowledge to conquer the
        // game.
        messages[4] = "Harika, geri döndün! Bu sefer daha da fazla bilgiyle donan ve oyunu fethet!";

        // Urges using what the player learned before to reach new peaks.
        messages[5] = "Yine buradasın! Hadi, daha önce öğrendiklerini kullanarak yeni zirvelere ulaş!";

        // Welcomes the player again and invites them to take on the quiz's challenges once more.
        messages[6] = "Yeniden hoş geldin! Bilgi yarışmasının zorluklarına tekrar meydan oku ve başarını katla!";

        // Asks if the player is ready for a brainstorm and urges blasting through every question.
        messages[7] = "Beyin fırtınasına hazır mısın? Bu sefer zekanla tüm soruları uçur!";

        // Greets the player as a knowledge monster who should swallow all the questions in one
        // bite.
        messages[8] = "Hoş geldin bilgi canavarı! Bu sefer tüm soruları bir lokmada yut!";

        // Says the knowledge master is back and invites starting on the questions.
        messages[9] = "Bilgi ustası geri döndü! Hadi, soruları çözmeye başlayalım!";

        // Last slot, index 10; says the player was missed and asks them to keep charming with
        // their wisdom.
        messages[10] = "Seni özledim, bilgeliğinle bizi büyülemeye devam et, haydi başlayalım!";

        // Returns a new array, so each caller can shuffle or trim its copy independently.
        return messages;
    }

    /**
     * Returns 46 color strings in #RRGGBB form (six hex digits, no alpha), from index 0 (#e51c23)
     * to index 45 (#191970). The first 18 use lowercase digits and the rest uppercase; hex digits
     * read the same in either case. There are fewer entries than the 90 topic names, so an index
     * taken straight from getTopicNames is out of range here from 46 upward. Reduced modulo 46,
     * index 50 gives 4, which is #3f51b5.
     */
    public static String[] getColorHexCodes() {
        // #FF5733 appears twice, at indices 18 and 23, so those two positions give the same color,
        // and distinct indices here do not guarantee distinct colors.
        return new String[]{
                "#e51c23",
                "#e91e63",
                "#9c27b0",
                "#673ab7",
                "#3f51b5",
                "#5677fc",
                "#03a9f4",
                "#00bcd4",
                "#009688",
                "#259b24",
                "#8bc34a",
                "#cddc39",
                "#ffeb3b",
                "#ff9800",
                "#ff5722",
                "#795548",
                "#9e9e9e",
                "#607d8b",
                "#FF5733",
                "#C70039",
                "#900C3F",
                "#581845",
                "#FFC300",
                "#FF5733",
                "#DAF7A6",
                "#FF8C00",
                "#2E8B57",
                "#8B0000",
                "#20B2AA",
                "#808080",
                "#800080",
                "#000080",
                "#FF00FF",
                "#FFD700",
                "#ADFF2F",
                "#4B0082",
                "#FF1493",
                "#00FFFF",
                "#7FFF00",
                "#4682B4",
                "#FF4500",
                "#DA70D6",
                "#008080",
                "#00FA9A",
                "#FF6347",
                "#191970"
        };

    }
}
