/*
 * Builds the card lists that the Nydo menu screen shows for each tab, from a CompoundTag of player
 * data that the server sends. build picks one private section method by tab index, and each
 * section appends NydoSectionCard objects through the card helper, chaining text, stat, bar and
 * action calls onto them. Numbers are formatted by number, and missing text fields fall back
 * through value. Until the data is ready, every tab except the info tab (index 7) gets a single
 * waiting card. Several sections share helpers such as effects, regions and cooldown, so the same
 * card can appear on more than one tab.
 */
package com.pritavex.nydoexpansion.client.ui;

import com.pritavex.nydoexpansion.client.ClientKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;

/**
 * Holds only static members; the private constructor stops it being instantiated.
 */
public final class NydoMenuContent {
    /**
     * TABS, SUBTITLES and COLORS are parallel arrays of eleven entries each, indexed by the same
     * tab number that build receives.
     */
    public static final String[] TABS = {"Ficha", "Treino", "Clã", "Dojutsu", "Bijuu", "Progresso", "Missões", "Info", "Atributos", "Técnicas", "Jutsu Pack"};
    public static final String[] SUBTITLES = {
            "Sua identidade shinobi", "Prática, disciplina e evolução", "Sua linhagem e suas habilidades",
            "Poder ocular e transplantes", "O vínculo com a besta de caudas",
            "Experiência e multiplicadores", "Seu caminho ninja", "Guia do Nydo Expansion",
            "Distribua os pontos do seu nível",
            "Aprenda técnicas com pontos e conhecimento",
            "Organize seus pergaminhos"};
    public static final int[] COLORS = {0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69, 0xFFE3BE69};

    private NydoMenuContent() {}

    /**
     * Whole values print with no decimals and the rest with two, using Locale.ROOT so the
     * separator is always a dot. For example, 3.0 becomes "3" and 2.5 becomes "2.50".
     */
    public static String number(double value) { return String.format(Locale.ROOT, value == Math.rint(value) ? "%.0f" : "%.2f", value); }
    private static String numberOf(CompoundTag t, String key) { return number(t.m_128459_(key)); }
    /**
     * Returns the stored string only when the key exists; otherwise it returns the fallback, which
     * may itself be read from the tag, as clan does.
     */
    private static String value(CompoundTag t, String key, String fallback) { return t.m_128441_(key) ? t.m_128461_(key) : fallback; }

    /**
     * Creates the card, appends it to the list so that cards keep their call order on screen, and
     * returns it so the caller can keep chaining.
     */
    private static NydoSectionCard card(List<NydoSectionCard> cards, String title, int color) {
        NydoSectionCard c = new NydoSectionCard(title, color); cards.add(c); return c;
    }

    /**
     * Convenience overload for tabs that have no reset flow; stage 0 makes character offer only
     * the first reset button.
     */
    public static List<NydoSectionCard> build(int tab, CompoundTag data, boolean ready) { return build(tab, data, ready, 0); }

    /**
     * resetStage matters only to the character tab. When the data is not ready, tab must still be
     * a valid index into COLORS, because it picks the waiting card's color.
     */
    public static List<NydoSectionCard> build(int tab, CompoundTag data, boolean ready, int resetStage) {
        List<NydoSectionCard> cards = new ArrayList<>();
        // The info tab is exempt because it shows its version stat with a fallback and otherwise
        // reads only client key bindings.
        if (!ready && tab != 7) {
            card(cards, "Conectando ao seu perfil", COLORS[tab])
                    .text("Aguardando os dados do servidor… A atualização é automática enquanto o menu está aberto.");
            return cards;
        }
        switch (tab) {
            case 0 -> character(cards, data, resetStage);
            case 1 -> training(cards, data);
            case 2 -> clan(cards, data);
            case 3 -> eyes(cards, data);
            case 4 -> bijuu(cards, data);
            case 5 -> progression(cards, data);
            case 6 -> quests(cards, data);
            case 8 -> attributes(cards, data);
            // Tabs 9 and 10 return an empty list; no cards are built for them here.
            case 9, 10 -> {}
            // Index 7 and any other unlisted index fall through to info.
            default -> info(cards, data);
        }
        return cards;
    }

    private static void attributes(List<NydoSectionCard> cards, CompoundTag data) {
        // Every attribute is read from the nested "attributes" compound. The shared "available"
        // point count gates the upgrade buttons of all six attributes.
        CompoundTag attrs = data.m_128469_("attributes");
        int available = attrs.m_128451_("available");
        if (!attrs.m_128471_("enabled")) {
            card(cards, "Árvore desativada", 0xFFE3BE69).text("O administrador desativou os atributos neste servidor.");
            return;
        }
        // Each id is both the key of its own nested compound and the suffix of the action ids, for
        // example "attribute:HEALTH" and "attribute:HEALTH:10".
        String[] ids = {"HEALTH", "RESISTANCE", "DAMAGE", "ATTACK_SPEED", "CHAKRA", "HEALTH_REGEN"};
        for (String id : ids) {
            CompoundTag a = attrs.m_128469_(id);
            int level = a.m_128451_("level");
            int max = a.m_128451_("max");
            // RESISTANCE is stored as a fraction and shown as a percentage, so 0.15 displays as
            // "15%". HEALTH_REGEN gets a " vida/s" suffix, and the other ids are shown unitless.
            boolean percent = id.equals("RESISTANCE");
            String current = number(a.m_128459_("bonus") * (percent ? 100 : 1)) + (percent ? "%" : id.equals("HEALTH_REGEN") ? " vida/s" : "");
            String next = number(a.m_128459_("next") * (percent ? 100 : 1)) + (percent ? "%" : id.equals("HEALTH_REGEN") ? " vida/s" : "");
            // level + 1L is computed as a long so that level Integer.MAX_VALUE cannot overflow.
            // min caps it at max: level 4 with max 5 gives 5, and level 5 with max 5 also gives 5.
            String detail = "Nível atual: " + level + ". Próximo: " + Math.min(max, level + 1L)
                    + ". Bônus atual: " + current + ". Após melhoria: " + next + ". Custo: 1 ponto.";
            // Both actions share one final flag, which is true only when points remain and the
            // attribute is below its max. The "Próximo bônus" stat switches to a max-reached text
            // at the same bound.
            card(cards, a.m_128461_("name"), 0xFF8CC390)
                    .stat("Nível", Integer.toString(level))
                    .stat("Bônus atual", current)
                    .stat("Próximo bônus", level >= max ? "Máximo atingido" : next)
                    .action("+ Melhorar " + a.m_128461_("name"), detail, "attribute:" + id, 0, available > 0 && level < max)
                    .action("+10 pontos", "Gasta até 10 pontos disponíveis neste atributo.", "attribute:" + id + ":10", 0, available > 0 && level < max);
        }
    }

    private static void character(List<NydoSectionCard> cards, CompoundTag data, int resetStage) {
        // Missing or nameless eye compounds show "Vazio" through the value fallback.
        card(cards, "Poder ocular", 0xFFE3BE69)
                .stat("Olho esquerdo", value(data.m_128469_("leftEye"), "name", "Vazio"))
                .stat("Olho direito", value(data.m_128469_("rightEye"), "name", "Vazio"));
        effects(cards, data);
        regions(cards, data);
        NydoSectionCard reset = card(cards, "Resetar progresso", 0xFFDF7770)
                .text("ATENÇÃO: isso apagará TODA a progressão do seu personagem: nível, XP, chakra, clã, naturezas, jutsus, dojutsu, Bijuu, conhecimentos, conquistas e treinos. Itens de progressão serão removidos. O saldo de spins de clã permanece igual. Ao concluir, o personagem morre; os demais itens seguem as regras de morte do servidor. Dados de outros mods não são resetados.");
        // The reset card advances with resetStage. Stage 0 or below offers the first button, stage
        // 1 the second and any higher stage the final one, with the numeric argument stepping 1, 2
        // and 3 and the same "character_reset" id each time.
        if (resetStage <= 0) reset.action("Resetar Progresso", "Inicia uma confirmação em três etapas validada pelo servidor.", "character_reset", 1, true);
        else if (resetStage == 1) reset.text("Etapa 1/3 confirmada. Confirme novamente para continuar.").action("Confirmar novamente", "Segunda etapa. A confirmação expira no servidor.", "character_reset", 2, true);
        else reset.text("Etapa 2/3 confirmada. O próximo clique executa o reset.").action("CONFIRMAR RESET DEFINITIVO", "Apaga a progressão, mantém o saldo de spins e mata o personagem após salvar.", "character_reset", 3, true);
    }

    private static void training(List<NydoSectionCard> cards, CompoundTag data) {
        NydoSectionCard m = card(cards, "Meditação", 0xFF66BBD2)
                .text("Segure um jutsu em uma das mãos e complete as sequências de selos. Evite se mover ou entrar em combate.");
        // The XP bar is drawn only when a jutsu name is present; jutsuXp and jutsuRequired are
        // passed raw as the bar's current and total values.
        if (data.m_128441_("jutsu")) m.bar(data.m_128461_("jutsu"), numberOf(data, "jutsuXp") + " / " + numberOf(data, "jutsuRequired") + " XP", data.m_128459_("jutsuXp"), data.m_128459_("jutsuRequired"), 0xFF66BBD2);
        else m.text("Equipe um jutsu para consultar seu XP.");
        // The meditation button's flag is the inverse of sealSession, so it is false while a seal
        // session is running.
        m.stat("Treino de selos", data.m_128471_("sealSession") ? "Sessão em andamento" : "Sem sessão de selos")
                .action("Meditar", "Requer um jutsu e chakra. O servidor verifica os requisitos e abre o treino de selos.", "meditation", 0, !data.m_128471_("sealSession"));
        card(cards, "Training Dummy", 0xFF8CC390)
                .text("Pratique seus ataques em um alvo de treinamento. O XP de combate segue as regras do Nydo.")
                .stat("Ninja XP", numberOf(data, "ninjaXp")).stat("Taijutsu XP", numberOf(data, "taijutsuXp"))
                .text("Os dummies permanentes são posicionados e removidos por administradores via comando.");
        NydoSectionCard c = card(cards, "03 / Clone Training", 0xFFE0A267)
                .text("Escolha a dificuldade do adversário. Todas as dificuldades compartilham o mesmo cooldown.");
        // The clone cooldown bar reads "cloneCooldown" and "cloneDuration" through the shared
        // prefix scheme.
        cooldown(c, data, "clone", 0xFFE0A267);
        // One readiness value gates all three difficulties, which matches the shared cooldown that
        // the card text states; the numeric argument is the difficulty 1 to 3.
        boolean ready = data.m_128459_("cloneCooldown") <= 0;
        c.action("Clone Normal", "Dificuldade 1. O servidor valida o cooldown antes de criar o clone.", "clone", 1, ready)
                .action("Clone Difícil", "Dificuldade 2. Prepare seus recursos antes de iniciar.", "clone", 2, ready)
                .action("Clone Elite", "Dificuldade 3. O desafio mais alto do treino de clones.", "clone", 3, ready);
        // The same region card also appears on the character tab.
        regions(cards, data);
        card(cards, "Registro de treino", 0xFFE3BE69)
                .stat("Pontuação acumulada", numberOf(data, "training"))
                .text("As mensagens do servidor confirmam o resultado das ações. Cooldowns são atualizados automaticamente.");
    }

    private static void cooldown(NydoSectionCard c, CompoundTag data, String prefix, int color) {
        // Keys are built as prefix + "Cooldown" and prefix + "Duration", so "clone" reads
        // cloneCooldown and cloneDuration.
        double value = data.m_128459_(prefix + "Cooldown"), max = data.m_128459_(prefix + "Duration");
        // While cooling down, the bar fills with elapsed time: remaining 12.3 with duration 30
        // shows "13s restantes" (rounded up) and a fill of 17.7 of 30. Elapsed time is clamped at
        // 0 if remaining exceeds the duration. At zero or below, the bar is a full 1 of 1 labelled
        // "Disponível".
        c.bar("Recarga", value > 0 ? (int) Math.ceil(value) + "s restantes" : "Disponível", value > 0 ? Math.max(0, max - value) : 1, value > 0 ? max : 1, color);
    }

    private static void regions(List<NydoSectionCard> cards, CompoundTag data) {
        NydoSectionCard c = card(cards, "Região de treinamento", 0xFF8CC390);
        // List type 8 is the NBT string tag id, matching the string reads of each element below.
        ListTag regions = data.m_128437_("regions", 8);
        // With no regions, a neutral x1 multiplier is shown; otherwise each region string is
        // printed as-is, one text line per entry.
        if (regions.isEmpty()) c.stat("Local atual", "Fora das regiões de treino").stat("Multiplicador regional", "x1");
        else {
            for (int i = 0; i < regions.size(); i++) c.text(regions.m_128778_(i));
            c.text("O bônus depende do tipo de treino. Em sobreposições, vale a primeira região compatível.");
        }
    }

    private static void clan(List<NydoSectionCard> cards, CompoundTag data) {
        // An empty ability id yields the default description and also disables the ability button
        // below.
        String ability = value(data, "ability", "");
        card(cards, "Linhagem", 0xFFE3BE69)
                .stat("Clã atual", value(data, "clanName", data.m_128461_("clan")))
                .text(description(ability))
                .text("Afinidades elementais: consulte o Ninja Card do Nydo.");
        NydoSectionCard b = card(cards, "Bônus do perfil", 0xFF8CC390);
        // The bonus stats are shown only when clanName exists. Health, damage, speed and attack
        // speed are fractions multiplied by 100, while armor is shown unscaled.
        if (data.m_128441_("clanName"))
            b.stat("Vida", number(data.m_128459_("bonusHealth") * 100) + "%")
             .stat("Armadura adicional", numberOf(data, "bonusArmor"))
             .stat("Dano", number(data.m_128459_("bonusDamage") * 100) + "%")
             .stat("Velocidade", number(data.m_128459_("bonusSpeed") * 100) + "%")
             .stat("Velocidade de ataque", number(data.m_128459_("bonusAttackSpeed") * 100) + "%")
             .text(data.m_128471_("clanEnabled") ? "Bônus de atributos habilitados pelo servidor." : "Bônus de atributos desabilitados pelo servidor.");
        else b.text("Este clã ainda não possui um perfil extra de atributos no Expansion.");
        // The ability description is shown twice, in the lineage card and here.
        NydoSectionCard active = card(cards, "Habilidade ativa", 0xFFE3BE69).text(description(ability));
        // Reads clanCooldown and clanDuration; clanCooldown is read again for the button flag so
        // both stay in step.
        cooldown(active, data, "clan", 0xFFE3BE69);
        active.stat("Custo", "20 de chakra")
              .action("Usar habilidade do clã", "O servidor verifica clã, chakra, cooldown e requisitos especiais.", "clan_ability", 0, !ability.isBlank() && data.m_128471_("clanEnabled") && data.m_128459_("clanCooldown") <= 0);
    }

    /**
     * Maps known ability ids to Portuguese text; any other id, including an empty one, gets the
     * generic default.
     */
    private static String description(String id) {
        return switch (id) {
            case "gentle_fist_specialist" -> "Hyuga • Punho gentil. A habilidade concede velocidade e visão noturna.";
            case "katon_eye_specialist" -> "Uchiha • Especialista ocular e Katon. A habilidade requer Sharingan, ativa o dojutsu e concede força e resistência ao fogo.";
            case "fuinjutsu_vitality" -> "Uzumaki • Vitalidade e fuinjutsu. A habilidade recupera vida e concede regeneração.";
            case "ice_specialist" -> "Yuki • Especialista em gelo. A habilidade concede velocidade e resistência.";
            case "lightning_body" -> "Yotsuki • Corpo relâmpago. A habilidade concede velocidade elevada e força.";
            case "balanced_shinobi" -> "Senju • Shinobi equilibrado. A habilidade concede absorção e resistência.";
            case "versatile_ninjutsu" -> "Sarutobi • Ninjutsu versátil. A habilidade concede força e velocidade.";
            case "tactician" -> "Nara • Tática e mobilidade. A habilidade concede velocidade e pressa.";
            case "body_expansion" -> "Akimichi • Poder físico. A habilidade concede força e resistência, com lentidão temporária.";
            case "mind_specialist" -> "Yamanaka • Especialista mental. A habilidade concede visão noturna e sorte.";
            case "shikotsumyaku" -> "Kaguya • Shikotsumyaku. A habilidade concede resistência e força.";
            case "hydrification" -> "Hozuki • Hidrificação. A habilidade concede respiração aquática e resistência.";
            case "copy_ninja" -> "Hatake • Agilidade e técnica. A habilidade concede velocidade e pressa.";
            case "kikaichu_specialist" -> "Aburame • Especialista Kikaichu. A habilidade concede resistência e regeneração.";
            default -> "Sem descrição de habilidade extra disponível para este perfil.";
        };
    }

    private static void eyes(List<NydoSectionCard> cards, CompoundTag data) {
        NydoSectionCard sur = card(cards, "Cirurgia ocular", 0xFF8CC390);
        // The surgeon details appear only when a surgeon name is present. The surgery eye, slot
        // and duration below are added in either case.
        if (data.m_128461_("surgeonName").isBlank()) sur.text("Nenhum cirurgião próximo.");
        else sur.stat("Cirurgião", data.m_128461_("surgeonName"))
                 .stat("Distância", numberOf(data, "surgeonDistance") + " m")
                 .stat("Status", data.m_128461_("surgeryStatus"));
        sur.stat("Olho", data.m_128461_("surgeryEye"))
           .stat("Slot", data.m_128461_("surgerySlot"))
           .stat("Duração", String.format(Locale.ROOT, "%02d:%02d", data.m_128451_("surgerySeconds") / 60, data.m_128451_("surgerySeconds") % 60))
           .text("Interaja com o cirurgião para escolher o lado e confirmar. Para recuperar seus olhos ainda presentes no próprio cadáver, basta clicar nele.");
        for (String side : new String[]{"leftEye", "rightEye"}) {
            CompoundTag e = data.m_128469_(side);
            NydoSectionCard c = card(cards, side.equals("leftEye") ? "Olho esquerdo" : "Olho direito", 0xFFDF7770);
            // An empty eye compound means an empty slot, so the dojutsu stats are skipped.
            if (e.m_128456_()) c.text("Slot vazio. Nenhum dojutsu equipado neste olho.");
            else {
                c.stat("Dojutsu", e.m_128461_("name"))
                 .stat("Origem", e.m_128471_("transplanted") ? "Transplantado" : "Sem marca de transplante")
                 .stat("EMS do Expansion", e.m_128471_("ems") ? "Validado" : "Sem validação EMS");
                // Susanoo XP is per eye and is shown only when that eye's tag carries the key.
                if (e.m_128441_("susanooXp")) c.stat("Susanoo XP deste olho", numberOf(e, "susanooXp"));
            }
        }
        card(cards, "Progressão ocular", 0xFFDF7770)
                .stat("Sharingan XP", numberOf(data, "sharinganXp"))
                .text("EMS exige Mangekyou natural próprio e um doador válido de outro portador. Variantes iguais suportadas também são aceitas. Procure um cirurgião autorizado.");
        card(cards, "Transplante e manutenção", 0xFFE0A267)
                .stat("Consumo passivo configurado", numberOf(data, "transplantDrain") + " chakra/s")
                .text("Ative ou desative o olho pela interface nativa de dojutsu. Desativado, o transplante não consome chakra pelo Expansion. Chakra insuficiente enquanto ativo causa fraqueza e cegueira temporárias.")
                .text("Olhos sem marca de transplante não têm a origem natural confirmada por esta tela. Passivos específicos permanecem descritos no item do Nydo.");
    }

    private static void bijuu(List<NydoSectionCard> cards, CompoundTag data) {
        NydoSectionCard c = card(cards, "Vínculo Jinchuriki", 0xFFE0A267);
        // The Bijuu stats are shown only when the jinchuriki flag is set; otherwise only the
        // explanatory text is shown.
        if (data.m_128471_("jinchuriki")) c.stat("Bijuu", data.m_128461_("bijuu")).stat("Caudas da Bijuu", numberOf(data, "tails")).stat("Nível do manto", numberOf(data, "cloakLevel")).stat("Bijuu XP total", numberOf(data, "bijuuXp"));
        else c.text("Você ainda não possui uma Bijuu selada. Seu vínculo aparecerá aqui quando for reconhecido pelo Nydo.");
        card(cards, "Selamento e extração", 0xFFE3BE69)
                .text("Estude fuinjutsu e obtenha os itens necessários antes de iniciar um ritual.")
                .text("Use os pergaminhos e sistemas existentes no mundo. As regras de disponibilidade, selamento e extração são verificadas pelo servidor.");
        // Also called from character, so active effects appear on both tabs.
        effects(cards, data);
    }

    private static void effects(List<NydoSectionCard> cards, CompoundTag data) {
        NydoSectionCard c = card(cards, "Efeitos ativos do jogador", 0xFF8CC390);
        // Each entry is a string of the form "id|level", read as an NBT string list (type 8).
        ListTag list = data.m_128437_("effects", 8);
        // The empty-list message does not return early; the loop simply runs zero times and the
        // closing note is still added.
        if (list.isEmpty()) c.text("Nenhum efeito de poção ativo.");
        for (int i = 0; i < list.size(); i++) {
            // A limit of 2 splits only at the first '|'. "x|2" shows the name of x with " • nível
            // 2", while an entry without '|' shows the name alone.
            String[] parts = list.m_128778_(i).split("\\|", 2);
            // parts[0] is turned into a Component and shown through its getString text.
            c.text(Component.m_237115_(parts[0]).getString() + (parts.length == 2 ? " • nível " + parts[1] : ""));
        }
        c.text("Inclui efeitos de todas as fontes. Modificadores próprios de modos e itens são exibidos pelo Nydo.");
    }

    private static void progression(List<NydoSectionCard> cards, CompoundTag data) {
        card(cards, "Knowledge Books", 0xFFE3BE69)
                .text("A cada 5 níveis ninja, receba 1 Knowledge Book. Próximo marco: nível " + ((long) Math.floor(data.m_128459_("level") / 5.0) * 5L + 5L) + ".");
        // names, keys and colors are parallel six-entry arrays. Index i also selects the "config"
        // + i and "clan" + i multiplier keys.
        String[] names = {"Ninja", "Taijutsu", "Jutsu", "Bijuu", "Sharingan", "Susanoo"};
        String[] keys = {"ninjaXp", "taijutsuXp", "jutsuXp", "bijuuXp", "sharinganXp", ""};
        int[] colors = {0xFF66BBD2, 0xFF8CC390, 0xFFE3BE69, 0xFFE0A267, 0xFFDF7770, 0xFFB79AD5};
        for (int i = 0; i < names.length; i++) {
            NydoSectionCard c = card(cards, names[i] + " XP", colors[i]);
            // Index 5 (Susanoo) has an empty key and always points to the Dojutsu tab. Other
            // entries show the absent-data text when their key is missing.
            String value = i == 5 ? "Consulte os olhos na aba Dojutsu" : data.m_128441_(keys[i]) ? numberOf(data, keys[i]) : "Sem fonte equipada ou vínculo";
            c.stat("Experiência", value)
             .stat("Configuração do servidor", "x" + numberOf(data, "config" + i))
             .stat("Multiplicador de clã", "x" + numberOf(data, "clan" + i))
             .stat("Resultado base do Expansion", "x" + number(data.m_128459_("config" + i) * data.m_128459_("clan" + i) * data.m_128459_("globalXpSpeed")));
            // Only the Jutsu entry (index 2) gets a progress bar, and only when a jutsu is
            // equipped, mirroring the training tab's bar.
            if (i == 2 && data.m_128441_("jutsu")) c.bar(data.m_128461_("jutsu"), numberOf(data, "jutsuXp") + " / " + numberOf(data, "jutsuRequired"), data.m_128459_("jutsuXp"), data.m_128459_("jutsuRequired"), 0xFFE3BE69);
        }
        card(cards, "Como ler os multiplicadores", 0xFFE3BE69)
                .stat("Ritmo global de XP", "x" + numberOf(data, "globalXpSpeed"))
                .text("O ritmo global reduz os novos ganhos de XP do Nydo e do Expansion. O resultado acima inclui esse fator. Bônus regionais podem se aplicar antes deles.")
                .text("Sem uma meta de XP fornecida pelo sistema, mostramos o valor absoluto, sem porcentagem estimada.");
    }

    private static void quests(List<NydoSectionCard> cards, CompoundTag data) {
        // Both lists are read as string lists; their sizes become the counts in the summary card.
        ListTag knowledge = data.m_128437_("knowledge", 8), achievements = data.m_128437_("achievements", 8);
        card(cards, "Sua jornada", 0xFF8CC390)
                .stat("Pontuação de treino", numberOf(data, "training"))
                .stat("Nível médico", numberOf(data, "medicalLevel"))
                .stat("Conhecimentos aprendidos", Integer.toString(knowledge.size()))
                .stat("Conquistas concluídas", Integer.toString(achievements.size()));
        NydoSectionCard ki = card(cards, "Conhecimentos", 0xFF66BBD2);
        if (knowledge.isEmpty()) ki.text("Encontre e estude livros para desbloquear conhecimentos.");
        // The knowledge and achievement cards print one line per id, translated through the name
        // maps below.
        for (int i = 0; i < knowledge.size(); i++) ki.text(knowledgeName(knowledge.m_128778_(i)));
        NydoSectionCard ai = card(cards, "Conquistas do Expansion", 0xFFE3BE69);
        if (achievements.isEmpty()) ai.text("Seu histórico de conquistas aparecerá aqui.");
        for (int i = 0; i < achievements.size(); i++) ai.text(achievementName(achievements.m_128778_(i)));
        NydoSectionCard next = card(cards, "Próximos passos sugeridos", 0xFF8CC390);
        // training is read here as an int only to choose between the first-training and
        // keep-training hint; it is displayed elsewhere through numberOf.
        if (data.m_128451_("training") == 0) next.text("01 • Inicie seu primeiro treino na aba Treinar.");
        else next.text("01 • Continue seu treino e experimente novas dificuldades.");
        next.text(knowledge.isEmpty() ? "02 • Encontre seu primeiro livro de conhecimento." : "02 • Explore livros e técnicas que ainda não conhece.")
            .text("03 • Explore regiões com bônus para o seu tipo de treino.")
            .text("Resumo interno do addon. As missões e recompensas do FTB Quests continuam na interface própria.");
    }

    /**
     * Unknown ids are shown as the raw id rather than hidden.
     */
    private static String knowledgeName(String id) {
        return switch (id) {
            case "basic_fuinjutsu" -> "Fuinjutsu básico";
            case "ninja_medicine" -> "Medicina ninja";
            case "senjutsu_training" -> "Treinamento senjutsu";
            case "ocular_extraction" -> "Extração ocular";
            case "bijuu_extraction" -> "Extração de Bijuu";
            case "chakra_control" -> "Controle de chakra";
            case "advanced_sealing" -> "Selamento avançado";
            default -> id;
        };
    }

    /**
     * Two ids share one label; like knowledgeName, any unknown id passes through unchanged.
     */
    private static String achievementName(String id) {
        return switch (id) {
            case "clan_selected" -> "Linhagem escolhida";
            case "meditation_completed" -> "Meditação concluída";
            case "training_session_completed" -> "Sessão de treino concluída";
            case "training_dummy_completed" -> "Treinamento com dummy concluído";
            case "clone_defeated" -> "Clone derrotado";
            case "training_region_discovered" -> "Região de treinamento descoberta";
            case "mangekyou_unlocked" -> "Mangekyou desbloqueado";
            case "ems_unlocked" -> "Eternal Mangekyou desbloqueado";
            case "eye_transplanted" -> "Transplante realizado";
            case "eye_implanted" -> "Olho implantado";
            case "eye_extracted", "dojutsu_extracted" -> "Olho extraído";
            case "dojutsu_book_read" -> "Conhecimento ocular adquirido";
            case "adamantine_chains_extraction" -> "Extração com correntes Adamantine";
            case "became_jinchuriki" -> "Tornou-se Jinchuriki";
            case "bijuu_extraction_started" -> "Extração de Bijuu iniciada";
            case "bijuu_extracted" -> "Bijuu extraída";
            case "bijuu_sealed" -> "Bijuu selada";
            case "xp_ninja_used" -> "Pergaminho de Ninja XP utilizado";
            case "xp_taijutsu_used" -> "Pergaminho de Taijutsu XP utilizado";
            case "xp_jutsu_used" -> "Pergaminho de Jutsu XP utilizado";
            case "xp_bijuu_used" -> "Pergaminho de Bijuu XP utilizado";
            case "xp_sharingan_used" -> "Pergaminho de Sharingan XP utilizado";
            case "xp_susanoo_used" -> "Pergaminho de Susanoo XP utilizado";
            default -> id;
        };
    }

    private static void info(List<NydoSectionCard> cards, CompoundTag data) {
        // Only the version depends on server data, and it falls back to a waiting text, which is
        // why build lets this tab run before the data is ready.
        card(cards, "NYDO EXPANSION", 0xFFE3BE69)
                .stat("Versão do addon", value(data, "version", "Aguardando servidor"))
                .stat("Compatibilidade", "Minecraft 1.20.1 • Forge • QuaviVel 5.0")
                .text("Interface independente, inspirada na linguagem visual do Nydo.");
        card(cards, "Atalhos e navegação", 0xFF66BBD2)
                .stat("Abrir menu", ClientKeys.OPEN_MENU.m_90863_().getString())
                .stat("Meditar", ClientKeys.MEDITATE.m_90863_().getString())
                .text("Padrões: N e M. Remapeie em Opções > Controles.")
                .text("Esc fecha • Tab navega • Enter ativa • Roda do mouse rola • Page Up / Page Down mudam a página.");
        card(cards, "Comandos do jogador", 0xFF8CC390)
                .text("/nydoexpansion knowledge").text("/nydoexpansion train meditate").text("/nydoexpansion train clone <1-3>")
                .text("/nydoexpansion clan ability").text("/nydoexpansion surgery request <left|right>").text("/nydoexpansion surgery ems");
        card(cards, "Dicas rápidas", 0xFFE0A267)
                .text("Equipe um jutsu antes de meditar. Observe o chakra e os cooldowns antes de iniciar um treino.")
                .text("Mantenha a mesma versão do Expansion no cliente e no servidor. O menu atualiza seu perfil enquanto está aberto.")
                .text("As mensagens do servidor informam sucesso ou requisitos pendentes. Nenhuma recompensa é concedida por esta tela.");
    }
}
