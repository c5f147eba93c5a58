package br.gov.pi.tce.sagres.validation;

import br.gov.pi.tce.sagres.entity.Dependente;
import br.gov.pi.tce.sagres.entity.FolhaPagamento;
import br.gov.pi.tce.sagres.entity.HistoricoFuncional;
import br.gov.pi.tce.sagres.entity.HistoricoPessoal;
import br.gov.pi.tce.sagres.entity.Servidor;
import br.gov.pi.tce.sagres.entity.UnidadeGestora;
import br.gov.pi.tce.sagres.utilssagres.MedidorTempo;
import br.gov.pi.tce.sagres.utilssagres.UtilsSagres;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

import org.apache.log4j.Logger;

/**
 * Classe que realiza as validações dos dados do Sagres
 * 
 */
public class SagresValidator {

	
	private EntityManager entityManager;

	private UnidadeGestora unidadeGestora;
	
	private Logger logger = Logger.getLogger(SagresValidator.class);

	private MedidorTempo timer = new MedidorTempo();
	
	public SagresValidator(EntityManager entityManager, UnidadeGestora unidadeGestora)
	{
		this.entityManager = entityManager;
		this.unidadeGestora = unidadeGestora;
		
		// The fields are set before the checks, but the exception still prevents the object from
		// being created with a null argument.
		if(entityManager==null)
			throw new IllegalArgumentException("O EntityManager não pode ser nulo.");
		
		if(unidadeGestora==null)
			throw new IllegalArgumentException("A unidade gestora não pode ser nula.");
	}
	
	/**
	 * Metodo que realiza validações responsável por executar todas as validações
	 * @return lista de Strings com as críticas identificadas
	 */
	public List<String> validate()
	{
		List<String> listaCriticas = new ArrayList<String>();
		
		listaCriticas.addAll(validateCargo());
		
		System.out.println("validarCargo-Ok");
		logger.warn("Fim-Cargo!");

		// A "\n" separator is added only after a group when the list already holds criticas, so it
		// never starts with blank entries. No separator comes before the situação check.
		if(!listaCriticas.isEmpty())
			listaCriticas.add("\n");
		
		listaCriticas.addAll(validateServidor());
		
		System.out.println("validarServidor-Ok");
		logger.warn("Fim-Servidor!");
		if(!listaCriticas.isEmpty())
			listaCriticas.add("\n");
		
		listaCriticas.addAll(validateHistoricoFuncional());
		
		System.out.println("validarHistoricoFuncional-Ok");

		logger.warn("Fim-validarHistoricoFuncional!");
		if(!listaCriticas.isEmpty())
			listaCriticas.add("\n");
		
		listaCriticas.addAll(validateHistoricoPessoal());
		
		System.out.println("validarHistoricoPessoal-Ok");

		logger.warn("Fim-validarHistoricoPessoal!");
		
		if(!listaCriticas.isEmpty())
			listaCriticas.add("\n");
		
		listaCriticas.addAll(validateDependente());
		
		System.out.println("validarDependente-Ok");
		logger.warn("Fim-validarDependente");
		
		if(!listaCriticas.isEmpty())
			listaCriticas.add("\n");
		
		listaCriticas.addAll(validateFolhaPagamento());
		
		System.out.println("validarFolhaPagamento-Ok");
		logger.warn("Fim-validarFolhaPagamento");

		// This check runs last and queries each servidor of the referência, so it is the slowest step.
		listaCriticas.addAll(validateSituacaoServidor());
		
		System.out.println("validarSituacaoServido-Ok");
		
		logger.warn("Fim-validarSituacaoServido");
		
		return listaCriticas;
	}
	
	/**
	 * This always returns an empty list, so it never adds a separator in validate().
	 */
	private List<String> validateCargo()
	{
		List<String> listaCriticas = new ArrayList<String>();
		
		return listaCriticas;
	}

	
	private List<String> validateHistoricoFuncional() {
		List<String> listaCriticas = new ArrayList<String>();

		// tipos de ato pessoal inválidos
		String tipoAtoPessoalInvalido = "#6#7#99#";
		
		// The reference month and year are numbers joined into the JPQL text, so the query returns
		// only records of the unit's competência.
		List<HistoricoFuncional> resultados = this.entityManager
				.createQuery(
						"From HistoricoFuncional where anoReferencia = "
								+ unidadeGestora.getAnoReferencia()
								+ " and mesReferencia = "
								+ unidadeGestora.getMesReferencia())
				.getResultList();
		for (HistoricoFuncional historicoFuncional : resultados) {
			if(historicoFuncional!=null){
				
				// Date.getYear() counts from 1900 and getMonth() starts at 0, so a date in March
				// 2015 gives 115 and 2, and the code adds 1900 and 1. Only one of the three date
				// criticas can be added per record.
				if (historicoFuncional.getDataAlteracao().getYear() + 1900 > historicoFuncional
						.getAnoReferencia()) {
					listaCriticas
							.add(("O mês e ano da data de movimentação do histórico funcional ("
									+ historicoFuncional.toString()
									+ ") tem que ser menor ou igual ao mês e ano de competência. Para corrigir acesse Informes >> Servidor"));
				} else {
					if ((historicoFuncional.getDataAlteracao().getMonth() + 1) > historicoFuncional
							.getMesReferencia()
							&& (historicoFuncional.getDataAlteracao().getYear() + 1900) == historicoFuncional
									.getAnoReferencia()) {
						listaCriticas
								.add(("O mês e ano da data de movimentação do histórico funcional ("
										+ historicoFuncional.toString()
										+ ") tem que ser menor ou igual ao mês e ano de competência. Para corrigir acesse Informes >> Servidor"));
					} else {
						// Adding 1900 and comparing with 1900 is the same as getYear() being
						// negative, that is, a year before 1900.
						if (historicoFuncional.getDataAlteracao().getYear() + 1900 < 1900) {
							listaCriticas
									.add(("O ano da data de movimentação do histórico funcional ("
											+ historicoFuncional.toString()
											+ ") tem que ser maior que 1900. Para corrigir acesse Informes >> Servidor"));
		
						}
					}
				}
				// Verificando se contém o tipo de ato pessoal inválido
				if (tipoAtoPessoalInvalido.contains("#"
						+ historicoFuncional.getAtoPessoal().getNumero()+ "#"))
					listaCriticas
							.add("O tipo de ato pessoal deve ser diferente de 6, 7 e 99. ("
									+ historicoFuncional.toString()
									+ "Para corrigir acesse Informes >> Servidor");
			}

		}

		return listaCriticas;
	}


private List<String> validateFolhaPagamento() {

	List<String> listaCriticas = new ArrayList<String>();
	
	List<FolhaPagamento> resultados = this.entityManager
			.createQuery(
					"From FolhaPagamento where anoReferencia = "
							+ unidadeGestora.getAnoReferencia()
							+ " and mesReferencia = "
							+ unidadeGestora.getMesReferencia())
			.getResultList();
	// An empty payroll adds one critica. The loop below then runs zero times.
	if(resultados.size() == 0)
	{
		listaCriticas
			.add("A folha de pagamento nao pode ser vazia. Para corrigir acesse Informes >> Folha Pagamento");
	}
	for (FolhaPagamento folhaPagamento : resultados) {
		if(folhaPagamento !=null){
			//Codigo que verifica se tem alguma folha com ano maior ao da referência
			if(folhaPagamento.getAnoFolha() != null){
				if(folhaPagamento.getAnoFolha() > folhaPagamento.getAnoReferencia() ){
					
					listaCriticas
					.add(("O ano da folha (" + folhaPagamento.toString() + ") é maior que o ano de competência. Para corrigir acesse Informes >> Folha Pagamento"));
				}
			}
			//Codigo que verifica se tem alguma folha com ano incompatível 
			if(folhaPagamento.getAnoFolha() != null){
				if(folhaPagamento.getAnoFolha() < 1900 ){
					
					listaCriticas
					.add(("O ano da folha (" + folhaPagamento.toString() + ") é inválido. Para corrigir acesse Informes >> Folha Pagamento"));
				}
			}	
			//Codigo que verifica se tem alguma folha com mes incompatível
			if(folhaPagamento.getMesFolha()!= null && folhaPagamento.getAnoFolha() != null)
			{
				//Se o mês da folha é maior que o mês de referencia e o ano for maior ou igual
				if(folhaPagamento.getMesFolha() > folhaPagamento.getMesReferencia() && folhaPagamento.getAnoFolha() >= folhaPagamento.getAnoReferencia()){
					
					listaCriticas
					.add(("O mês da folha (" + folhaPagamento.toString() + ") é maior que o mês de competência. Para corrigir acesse Informes >> Folha Pagamento"));
				}
			}
			
			//verifica se está zerado e se o tipo de folha é ordinária
			Long vencimentoBaseArredondado = folhaPagamento.getVencimentoBase() == null ? null : folhaPagamento.getVencimentoBase().setScale(0, BigDecimal.ROUND_UP).longValueExact();
			// ROUND_UP rounds away from zero, so any nonzero base such as 0.01 becomes 1. Only an
			// exact zero gives 0.
			if(folhaPagamento.getVencimentoBase() == null || vencimentoBaseArredondado.equals(new Long(0)) ) {
				// Only the tipoFolha with id 1 (ordinária) may not have a zero base.
				if(folhaPagamento.getTipoFolha().getId().equals((short)1)){
					
					listaCriticas
					.add(("A remuneração líquida (" + folhaPagamento.toString() + ") só pode ser zero ou nula em folhas extras ou de 13º. Para corrigir acesse Informes >> Folha Pagamento"));
				}
			}
			
			//verificar se a remuneração total menor que remuneração Líquida
			if(!(folhaPagamento.getRemuneracaoLiquida() == null || folhaPagamento.getRemuneracaoTotal() == null )) {
				
				// compareTo ignores scale, so 10.0 and 10.00 are equal. A positive result means
				// the net pay is above the total.
				int remuneracaoLiquidaMaiorTotal = folhaPagamento.getRemuneracaoLiquida().compareTo(folhaPagamento.getRemuneracaoTotal());
				
				if(remuneracaoLiquidaMaiorTotal > 0) {
					listaCriticas
					.add(("A remuneração líquida (" + folhaPagamento.toString() + ") é maior que a remuneração total. Para corrigir acesse Informes >> Folha Pagamento"));
				}
				
			}
			
			//remuneração total
			
			BigDecimal remuneracaoTotal = new BigDecimal("0.00");
			
			// Example: 1000.00 + 200.00 + 50.00 = 1250.00. compareTo below accepts 1250.0 as
			// equal, while equals would not. A null base counts as zero.
			remuneracaoTotal = (folhaPagamento.getVencimentoBase() == null ? BigDecimal.ZERO : folhaPagamento.getVencimentoBase())
								.add(folhaPagamento.getGratificacoes())
								.add(folhaPagamento.getOutrasVantagens());
			
			if(folhaPagamento.getRemuneracaoTotal().compareTo(remuneracaoTotal) != 0) {
				listaCriticas
				.add(("A remuneração total (" + folhaPagamento.toString() + ") deve obedecer à regra: " +
						"Remuneração total = Vencimento base + Gratificações + Outras vantagens." +
							" Para corrigir acesse Informes >> Folha Pagamento"));
			}
			
			//remuneração líquida
			
			BigDecimal remuneracaoLiquida = new BigDecimal("0.00");
			
			// Example: 1250.00 - 137.50 (previdência) - 50.00 (IR) - 0.00 (outros) - 100.00
			// (consignações) = 962.50, which must match the stored net pay.
			remuneracaoLiquida = folhaPagamento.getRemuneracaoTotal().
								subtract(folhaPagamento.getContribuicaoPrevidenciaria());
			
			remuneracaoLiquida = remuneracaoLiquida.subtract(folhaPagamento.getImpostoDeRenda());
			
			remuneracaoLiquida = remuneracaoLiquida.subtract(folhaPagamento.getOutrosDescontos());
			
			remuneracaoLiquida = remuneracaoLiquida.subtract(folhaPagamento.getConsignacoes());
			
			if(folhaPagamento.getRemuneracaoLiquida() != null && folhaPagamento.getRemuneracaoLiquida().compareTo(remuneracaoLiquida)!=0) {
				listaCriticas
				.add(("A remuneração líquida  (" + folhaPagamento.toString() + ") deve obedecer à regra: " +
						"Remuneração líquida = Remuneração total - Desconto previdenciário - Desconto imposto de renda - Outros descontos - " +
							"\nConsignações." +
								" Para corrigir acesse Informes >> Folha Pagamento"));
			}
		}
	}
	
	return listaCriticas;
}

	/**
	 * Valida o histórico pessoal
	 * @return Lista de críticas identificadas
	 */
	private List<String> validateHistoricoPessoal() {
		List<String> listaCriticas = new ArrayList<String>();

		// Verifica se a data de alteração do histórico pessoal é valida
		// Verifica se o ano da data de alteração é menor que 1900
		List<HistoricoPessoal> resultados = this.entityManager
				.createQuery(
						"From HistoricoPessoal where anoReferencia = "
								+ unidadeGestora.getAnoReferencia()
								+ " and mesReferencia = "
								+ unidadeGestora.getMesReferencia())
				.getResultList();
		for (HistoricoPessoal historicoPessoal : resultados) {
			if(historicoPessoal!=null){
			if (historicoPessoal.getDataAlteracao().getYear() + 1900 > historicoPessoal
					.getAnoReferencia()) {
				listaCriticas
						.add(("O mês e ano da data de alteração do histórico pessoal ("
								+ historicoPessoal.toString()
								+ ") tem que ser menor ou igual ao mês e ano de competência. Para corrigir acesse Informes >> Servidor"));
			} else {
				if ((historicoPessoal.getDataAlteracao().getMonth() + 1) > historicoPessoal
						.getMesReferencia()
						&& (historicoPessoal.getDataAlteracao().getYear() + 1900) == historicoPessoal
								.getAnoReferencia()) {
					listaCriticas
							.add(("O mês e ano da data de alteração do histórico pessoal ("
									+ historicoPessoal.toString() + ") tem que ser menor ou igual ao mês e ano de competência. Para corrigir acesse Informes >> Servidor"));
				} else {
					if (historicoPessoal.getDataAlteracao().getYear() + 1900 < 1900) {
						listaCriticas
								.add(("O ano da data de movimentação do histórico pessoal ("
										+ historicoPessoal.toString() + ") tem que ser maior que 1900. Para corrigir acesse Informes >> Servidor"));
					}
				}
			}
			}
		}

		return listaCriticas;
	}

	/**
	 * Valida o servidor
	 * @return Lista de críticas identificadas
	 */
	private List<String> validateServidor() {
		List<String> listaCriticas = new ArrayList<String>();
		
		timer.elapsed("Inicio");
		// Verifica se a matricula, a matrícula do servidor que originou o
		// benefício e o nome do servidor que originou o benefício atende as
		// regras

		@SuppressWarnings("unchecked")
		List<Servidor> resultados = this.entityManager
				.createQuery(
						"From Servidor where anoReferencia = "
								+ unidadeGestora.getAnoReferencia()
								+ " and mesReferencia = "
								+ unidadeGestora.getMesReferencia())
				.getResultList();
		
		timer.elapsed("Seleção dos servidores ");
		for (Servidor servidor : resultados) {
			// Two queries run per servidor, one for each history type.
			if(servidor!=null){
				//Pega os histórico Pessoal que o servidor dessa lista possui
				@SuppressWarnings("unchecked")
				List<HistoricoPessoal> historicosP =
					this.entityManager
				.createQuery("From HistoricoPessoal where servidor.id = " + servidor.getId()).getResultList();
				//Pega os histórico Funcional que o servidor dessa lista possui
				@SuppressWarnings("unchecked")
				List<HistoricoFuncional> historicosF =
					this.entityManager.createQuery("select servidor.id From  HistoricoFuncional where servidor.id = " + servidor.getId()).getResultList();
				timer.elapsed("Inicio");
				//Verifica se o servidor tem pelo menos 1 historicoPessoal
				if(historicosP.size() < 1){
				listaCriticas
					.add(("O servidor (" + servidor.toString() + ") não tem nenhum registro de histórico pessoal. Para corrigir acesse Informes >> Servidor"));
				}
				//Verifica se o servidor tem pelo menos 1 historicoFuncional
				if(historicosF.size() < 1){
					listaCriticas
						.add(("O servidor (" + servidor.toString() + ") não tem nenhum registro de histórico funcional. Para corrigir acesse Informes >> Servidor"));
					}
			
			// Verifica quando é obrigatório o preenchimento da matrícula e nome do servidor que originou o benefício
			//Caso a situação seja 2, exige matricula e o nome
			if(servidor.getSituacaoFuncional()!=null){
				// Situação 2 needs both the matrícula and the nome of the origin servidor. A null
				// or empty value in either one adds the critica.
				if(servidor.getSituacaoFuncional().getNumero() == 2
						&& (servidor.getMatriculaServidorOrigem() == null
								|| servidor.getMatriculaServidorOrigem().equals("") 
								|| servidor.getNomeServidorOrigem()==null || servidor.getNomeServidorOrigem().equals("")  
					)) {
					listaCriticas
							.add(("A matrícula e o nome do servidor que originou o benefício do servidor ("
									+ servidor.toString() + ") não foram informados. Para corrigir acesse Informes >> Servidor"));
				} else {
					//Verifica quando não pode ser informado a matricula e o nome
					if (servidor.getSituacaoFuncional().getNumero()!= 2
							&& (servidor.getMatriculaServidorOrigem() != null
									&& !servidor.getMatriculaServidorOrigem()
											.equals("") || servidor.getNomeServidorOrigem()!=null && !servidor.getNomeServidorOrigem().equals("") )) {
						listaCriticas
								.add(("A matrícula e o nome do servidor que originou o benefíco do servidor ("
										+ servidor.toString() + ") não podem ser informados. Para corrigir acesse Informes >> Servidor"));
					}
				}
			}
			//Verifica se o CPF informado para o servidor é válido
			if (!UtilsSagres.isCPFValido(servidor.getCpf()))
				listaCriticas.add(("O CPF informado para o servidor ("
						+ servidor.toString() + ") é inválido. Para corrigir acesse Informes >> Servidor"));
			
			//Verifica se o CPF da mãe informado para o servidor é válido
			if(servidor.getCpfMae()!=null && !servidor.getCpfMae().equals("")){
			if (!UtilsSagres.isCPFValido(servidor.getCpfMae()))
				listaCriticas.add(("O CPF informado para a mãe do servidor ("
						+ servidor.toString() + ") é inválido. Para corrigir acesse Informes >> Servidor"));
			}
			
			//Verifica se o CPF do pai informado para o servidor é válido
			if(servidor.getCpfPai()!=null && !servidor.getCpfPai().equals("")){
			if (!UtilsSagres.isCPFValido(servidor.getCpfPai()))
				listaCriticas.add(("O CPF informado para o pai do servidor ("
						+ servidor.toString() + ") é inválido. Para corrigir acesse Informes >> Servidor"));
			}
			// Verifica se o ano da data de nascimento é menor que 1900
			if (servidor.getDataNascimento().getYear() + 1900 < 1900) {
				listaCriticas
						.add(("O ano da data de nascimento do servidor ("
								+ servidor.toString() + ") tem que ser maior que 1900. Para corrigir acesse Informes >> Servidor"));
			}

			// Verifica se o ano da data de óbito é menor que 1900
			if (servidor.getDataObito()!=null && servidor.getDataObito().getYear() + 1900 < 1900) {
				listaCriticas.add(("O ano da data de "
						+ "óbito do servidor (" + servidor.toString()
						+ ") tem que ser maior que 1900. Para corrigir acesse Informes >> Servidor"));
			}
			
			//Verifica se a data de óbito é menor que a data de nascimento
			if(servidor.getDataObito() != null)
			if (servidor.getDataObito().getTime() < servidor.getDataNascimento().getTime()){
				listaCriticas
				.add(("A data de ó"
						+ "bito do servidor (" + servidor.toString()
						+ ") é menor que a data de nascimento. Para corrigir acesse Informes >> Servidor"));
			}
			timer.elapsed("Validação dos campos");
			}
		}
			
		return listaCriticas;
	}

	private List<String> validateDependente() {
		List<String> listaCriticas = new ArrayList<String>();

		// Verifica se o CPF  do dependente é inválido - CPF
		// Verifica se a data de nascimento do dependente é maior que a competência - Data nascimento
		// Verifica se o ano de nascimento do dependente é menor que 1900   - Data nascimento
		// Valida se o campo data de inclusão é maior que a data de competência da folha  - Data inclusão
		// Valida data com Mês de Data de inclusão é maior que Mês de competência - Data inclusão
		

		@SuppressWarnings("unchecked")
		List<Dependente> resultados = this.entityManager.createQuery(
				"From Dependente where anoReferencia = "
						+ unidadeGestora.getAnoReferencia()
						+ " and mesReferencia = "
						+ unidadeGestora.getMesReferencia()).getResultList();
		for (Dependente dependente : resultados) {
			if(dependente!=null){
			try {
				// A CPF of eleven spaces or eleven zeros counts as not informed and is not
				// checked. A null CPF throws here, and the empty catch skips the check for that
				// dependente only.
				if(!dependente.getCpfDependente().equals("           ")&& !dependente.getCpfDependente().equals("00000000000")  ) {
					if (!UtilsSagres.isCPFValido(dependente.getCpfDependente()))
						listaCriticas.add(("O CPF informado para o dependente ("
								+ dependente.toString() + ") é inválido. Para corrigir acesse Informes >> Manter Dependente"));
				}
			} catch (Exception e) {
			}

			String caminhoDependente = "Para corrigir acesse Informes >> Servidor";

			if ((dependente.getDataNascimento().getMonth() + 1) > dependente
					.getMesReferencia()
					&& (dependente.getDataNascimento().getYear() + 1900) >= dependente
							.getAnoReferencia()) {
				listaCriticas
						.add(("O mês da data de nascimento do dependente ("
								+ dependente.toString() + ") é maior que o mês de competência. " + caminhoDependente));
			}
			if ((dependente.getDataNascimento().getYear() + 1900) > dependente
					.getAnoReferencia()) {
				listaCriticas
						.add(("O ano da data de nascimento do dependente ("
								+ dependente.toString() + ") é maior que o ano de competência. " + caminhoDependente));
			}
			if (dependente.getDataNascimento().getYear() + 1900 < 1900) {
				listaCriticas
						.add(("O ano da data de nascimento do dependente ("
								+ dependente.toString() + ") tem que ser maior que 1900. " + caminhoDependente));
			}
			
			if (((dependente.getDataInclusao().getMonth() + 1) > dependente
					.getMesReferencia()
					&& (dependente.getDataInclusao().getYear() + 1900) > dependente
							.getAnoReferencia())) {
				listaCriticas
						.add(("O mês da data de nascimento do dependente ("
								+ dependente.toString()
								+ ") é maior que o mês de competência . "
								+ caminhoDependente));
			
			}
			if (dependente.getDataInclusao().getYear() + 1900< 1900) {
				listaCriticas
						.add(("O ano da data de inclusão do dependente ("
								+ dependente.toString()
								+ ") tem que ser maior que 1900. "
								+ caminhoDependente));
			}
			
			
			if (dependente.getDataNascimento() != null) {
				// This check uses the competência of the dependente's UnidadeGestora, and >= on
				// the year. For example, with reference 03/2020 an inclusion in 05/2020 is
				// flagged, but an inclusion in 05/2019 is not.
				if ((dependente.getDataInclusao().getMonth() + 1 > dependente
						.getUnidadeGestora()
						.getMesReferencia()
						&& dependente.getDataInclusao().getYear() + 1900 >= dependente
								.getUnidadeGestora().getAnoReferencia())) {

					listaCriticas
							.add(("O mês da data de inclusão do dependente ("
									+ dependente.toString()
									+ ") é maior que o mês de competência. "
									+ caminhoDependente));
				}
			}
			if (dependente.getDataInclusao() != null) {
				if (dependente.getDataInclusao().getYear() + 1900 > dependente.getUnidadeGestora().getAnoReferencia()) {

					listaCriticas
							.add(("O ano da data de inclusão do dependente ("
									+ dependente.toString()
									+ ") é maior que o ano de competência. "
									+ caminhoDependente));
				}
			}

			if (dependente.getDataInclusao().getTime() < dependente
					.getDataNascimento().getTime()) {
				listaCriticas
						.add(("A data de inclusão do dependente ("
								+ dependente.toString()
								+ ") é menor que a data de nascimento. "
								+ caminhoDependente));
			}
		}

		}
		return listaCriticas;
	}
	
	/**
	 * Verifica se servidor ativo está na folha
	 * @return lista de críticas identificadas
	 */
	private List<String> validateSituacaoServidor(){
		String numerosAtoMovimentoValidos = "#1#2#3#4#12#14#16#17#18#19#20#23#24#25#31#33#35#36#8#9#10#11#26#27#27#37#15#5#";
		String vaiParaAfolha = "#1#2#3#4#12#14#16#17#18#19#20#23#24#25#31#33#35#36#";
		String naoVaiParaAfolha = "#8#9#10#11#26#27#27#37#15#"; 
		String dependeDoRegime = "#5#";
		
		
		List<String> listaCriticas = new ArrayList<String>();
		// Like the other checks, this one reads only the servidores of the reference month and year.
		List<Servidor> servidores = this.entityManager.createQuery("From Servidor where anoReferencia = :pAnoReferencia and mesReferencia = :pMesReferencia")
				.setParameter("pAnoReferencia", unidadeGestora.getAnoReferencia())
				.setParameter("pMesReferencia", unidadeGestora.getMesReferencia()).getResultList();
		
		

		// Any exception stops checking the remaining servidores. The criticas collected before it
		// are still returned.
		try {
			for (Servidor servidor: servidores) {
				if(servidor!=null){
					//selecionando o último histórico funcional do servidor em questão.
					List<HistoricoFuncional> historicos = this.entityManager.createQuery(""
							+ "SELECT hf from HistoricoFuncional hf\n"
							+ "where hf.servidor =:pServidor\n"
							+ "order by hf.dataAlteracao desc").setParameter("pServidor", servidor).setMaxResults(1).getResultList();
					// A servidor with no histórico funcional has no ato to check; validateServidor lists it.
					if (historicos.isEmpty()) continue;
					HistoricoFuncional historico = historicos.get(0);
				
					String numeroAto = Integer.toString(historico.getAtoPessoal().getNumero());
					// ação ímpar: o servidor deve constar na folha
					int acao = 0;
					
					// The numbers are wrapped in '#' so only whole numbers match. For example, act
					// 6 looks for "#6#" and does not match "#16#" or "#36#".
					if(numerosAtoMovimentoValidos.contains("#" + numeroAto + "#")) {
						if (vaiParaAfolha.contains("#" + numeroAto + "#")) acao = 1;
						if (naoVaiParaAfolha.contains("#" + numeroAto + "#")) acao = 2;
						// Act 5 is decided by the regime of the same historico: regime 2 gives 3,
						// which must be on the payroll, and regime 1 gives 4, which need not be.
						if (dependeDoRegime.contains("#" + numeroAto + "#") && historico.getRegimeTrabalho() != null) {
							if (historico.getRegimeTrabalho().getNumero()==2) acao = 3;
							if (historico.getRegimeTrabalho().getNumero()==1) acao = 4;
						}
					}
					
					//verificando se o servidor está alocado na folha do mês de referência:
					List<FolhaPagamento> folhasPagamento = this.entityManager.createQuery("select f from FolhaPagamento f where f.mesReferencia = :pMesReferencia and f.servidor = :pServidor")
											.setParameter("pMesReferencia", unidadeGestora.getMesReferencia())
											.setParameter("pServidor", servidor).getResultList();
					
					// Only odd acao values (1 and 3) mean the servidor must be on the payroll. The
					// even values 0, 2 and 4 never produce a critica, and 0 covers acts outside
					// the list and act 5 with no regime or a regime other than 1 or 2.
					if (acao%2 != 0) {
						if(folhasPagamento.size()==0) listaCriticas.add("Servidor ativo que está fora da folha de pagamento: CPF= " + servidor.getCpf() + " NOME = " + servidor.getNome()
																			+ ". Verifique o tipo de ato do ultimo histórico funcional informado.");
					}
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		return listaCriticas;
	}

}
