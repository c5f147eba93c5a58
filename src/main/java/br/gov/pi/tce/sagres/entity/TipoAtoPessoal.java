/*
 * Numbered lookup; abrirBanco seeds numeros 1 through 37 plus 99.
 */
package br.gov.pi.tce.sagres.entity;

import javax.persistence.Entity;

@Entity
public class TipoAtoPessoal extends TipoNumerado {
}
