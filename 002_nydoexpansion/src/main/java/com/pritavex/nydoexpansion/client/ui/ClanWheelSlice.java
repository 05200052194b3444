/*
 * Holds one wheel slice and derives its label, rarity, color and description from the id alone;
 * any id outside the listed ones gets Raro, a blue color and a generic description. known false
 * means the server reported no availability, and the renderer then keeps the slice colored rather
 * than greyed.
 */
package com.pritavex.nydoexpansion.client.ui;

public record ClanWheelSlice(String id, String name, boolean available, boolean known) {
    /**
     * Strips an English or Portuguese clan suffix from the name; comun always shows as Comum.
     */
    public String label() { return id.equals("comun") ? "Comum" : name.replace(" Clan", "").replace("Clã ", ""); }
    public String rarity() {
        return switch (id) { case "uchiha", "kaguya" -> "Lendário"; case "hyuga", "senju", "uzumaki" -> "Épico";
            case "comun" -> "Comum"; default -> "Raro"; };
    }
    public int color() {
        return switch (id) { case "uchiha" -> 0xfff27280; case "kaguya" -> 0xffd39bf8; case "hyuga" -> 0xffb6b3f3;
            case "senju" -> 0xff7fd0a2; case "uzumaki" -> 0xffe8a266; case "comun" -> 0xffaca58c; default -> 0xff71bfd2; };
    }
    public String description() { return switch (id) {
        case "uchiha" -> "Linhagem ocular • fogo e determinação.";
        case "hyuga" -> "Visão ocular • disciplina e precisão.";
        case "senju" -> "Vitalidade • equilíbrio shinobi.";
        case "uzumaki" -> "Vitalidade • tradição dos selos.";
        case "kaguya" -> "Linhagem óssea • poder ancestral.";
        case "comun" -> "Uma linhagem comum; seu caminho começa aqui.";
        default -> "Uma das linhagens disponíveis no mundo shinobi."; }; }
}
